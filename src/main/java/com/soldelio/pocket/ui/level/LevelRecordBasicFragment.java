/*
 * Full eight-reading record screen built on LevelTopPanel. It covers rod top, rod bottom and mid
 * readings for back and fore sights, plus two auxiliary mid readings. Widget n gets index n, and
 * the values get 1 to 8 in the order pointValues lists them, so the pair at each list position
 * shares an index. The switch, labelled 只测中丝, posts event 171 with true.
 */
package com.soldelio.pocket.ui.level;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.soldelio.pocket.R;
import com.soldelio.pocket.model.EventPoster;
import com.soldelio.pocket.ui.level.base.LevelTopPanel;
import com.google.common.collect.Lists;

public final class LevelRecordBasicFragment extends LevelTopPanel
{
    @Override
    public final void initViews(final View rootView)
    {
        super.initViews(rootView);
        // Only the prefix is used; unlike the four-reading screens, no odd or even station suffix
        // is added.
        setTitle(getString(R.string.title_level_bffb));

        midOnlySwitch.setText("只测中丝");
        // The debouncing listener drops rapid repeat taps. Each accepted tap posts code 171 with
        // true, the opposite flag to the one LevelRecordModeFragment posts.
        midOnlySwitch.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                EventPoster.postCodeWithData(171, true);
            }
        });
    }

    @Override
    public final void bindInputWidgets()
    {
        super.bindInputWidgets();
        // Each widget's index equals its own number, from 1 through 8.
        editWidget1.setIndex(1);
        editWidget2.setIndex(2);
        editWidget3.setIndex(3);
        editWidget4.setIndex(4);
        editWidget5.setIndex(5);
        editWidget6.setIndex(6);
        editWidget7.setIndex(7);
        editWidget8.setIndex(8);

    }

    @Override
    public final void setupUi()
    {
        super.setupUi();

        // The i-th entry of pointValues carries the same index as the i-th entry of pointViews.
        // For example, foreRodTopValue and editWidget5 both use 5.
        backRodTopValue.index = 1;
        backRodBottomValue.index = 2;

        backMidValue.index = 3;
        foreMidValue.index = 4;

        foreRodTopValue.index = 5;
        foreRodBottomValue.index = 6;

        foreAuxMidValue.index = 7;
        backAuxMidValue.index = 8;
    }

    @Override
    public final void initWidgetGroupA()
    {
        pointViews = Lists.newArrayList(editWidget1, editWidget2, editWidget3, editWidget4, editWidget5, editWidget6, editWidget7, editWidget8);
        bindPointViews();
    }

    @Override
    public final void initWidgetGroupB()
    {
        // This order must follow setupUi's indexes 1 to 8 and the widget order in
        // initWidgetGroupA. Moving an entry breaks the pairing unless the matching index moves
        // with it.
        pointValues = Lists.newArrayList(backRodTopValue, backRodBottomValue,
                backMidValue, foreMidValue,
                foreRodTopValue, foreRodBottomValue,
                foreAuxMidValue, backAuxMidValue);
        bindPointValues();
    }


    @Override
    public final void refreshData()
    {
        // Only redraws the layout with the current values.
        refreshLayout();
    }



}
