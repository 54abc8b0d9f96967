/*
 * Eight-reading record screen built on LevelBottomPanel where the fore rod readings take the
 * lowest indexes. Back rod top and bottom get 5 and 6, the mids get 4 and 3, fore rod top and
 * bottom get 1 and 2, and the auxiliary mids get 8 and 7. The widget and value lists keep the same
 * order as LevelRecordBasicFragment, so only the indexes differ. The 只测中丝 switch posts event 171
 * with true.
 */
package com.soldelio.pocket.ui.level;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.soldelio.pocket.R;
import com.soldelio.pocket.model.EventPoster;
import com.soldelio.pocket.ui.level.base.LevelBottomPanel;
import com.google.common.collect.Lists;

public final class LevelRecordPanelFragment extends LevelBottomPanel
{
    @Override
    public final void initViews(View rootView)
    {
        super.initViews(rootView);
        // Uses the fbbf prefix alone, with no station suffix.
        setTitle(getString(R.string.title_level_fbbf));

        midOnlySwitch.setText("只测中丝");
        // Same debounced handler as LevelRecordBasicFragment: code 171 with true.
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
        // The i-th widget's index equals that of the i-th entry in pointValues. For example,
        // editWidget5 and foreRodTopValue both get 1, and editWidget1 and
        // backRodTopValue both get 5.
        editWidget1.setIndex(5);
        editWidget2.setIndex(6);
        editWidget3.setIndex(4);

        editWidget4.setIndex(3);
        editWidget5.setIndex(1);
        editWidget6.setIndex(2);

        editWidget7.setIndex(8);
        editWidget8.setIndex(7);


    }

    @Override
    public final void setupUi()
    {
        super.setupUi();

        // This has to stay the same permutation as bindInputWidgets. For example, backMidValue at
        // list position 3 gets 4 like editWidget3, and backAuxMidValue at position 8 gets 7 like
        // editWidget8.
        backRodTopValue.index = 5;
        backRodBottomValue.index = 6;

        backMidValue.index = 4;
        foreMidValue.index = 3;

        foreRodTopValue.index = 1;
        foreRodBottomValue.index = 2;

        foreAuxMidValue.index = 8;
        backAuxMidValue.index = 7;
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
        // The order is identical to LevelRecordBasicFragment's; the fore-first pairing comes only
        // from the indexes.
        pointValues = Lists.newArrayList(backRodTopValue, backRodBottomValue,
                backMidValue, foreMidValue,
                foreRodTopValue, foreRodBottomValue,
                foreAuxMidValue, backAuxMidValue);
        bindPointValues();
    }

    @Override
    public final void refreshData()
    {
        refreshLayout();
    }
}
