/*
 * Same four-reading station screen as BackLevelBaseFragment, but built on LevelBottomPanel and
 * titled with the title_level_fbbf prefix. The widget and value lists keep the same order as that
 * class. Each index pair is swapped, so the fore readings take the lower index of each pair.
 */
package com.soldelio.pocket.ui.level;

import android.view.View;

import com.soldelio.pocket.R;
import com.soldelio.pocket.ui.level.base.LevelBottomPanel;
import com.google.common.collect.Lists;

public class FrontLevelBaseFragment extends LevelBottomPanel
{
    @Override
    public void initViews(final View rootView)
    {
        super.initViews(rootView);

        // As in the back-first screen, the input container is hidden before the title is chosen.
        inputContainer.setVisibility(View.GONE);


        if (isOdd)
        {
            setTitle(getString(R.string.title_level_fbbf) + getString(R.string.title_level_odd_station));
        } else
        {
            setTitle(getString(R.string.title_level_fbbf) + getString(R.string.title_level_even_station));
        }
    }

    @Override
    public final void bindInputWidgets()
    {
        super.bindInputWidgets();

        // Each pair is swapped relative to BackLevelBaseFragment. Widget 3 gets 2, matching
        // backMidValue's 2 in setupUi, and widget 4 gets 1, matching foreMidValue.
        editWidget3.setIndex(2);
        editWidget4.setIndex(1);

        editWidget7.setIndex(4);
        editWidget8.setIndex(3);
    }

    @Override
    public final void setupUi()
    {
        super.setupUi();

        // By list position, pointValues get 2, 1, 4, 3, which match editWidget3, 4, 7 and 8 in
        // bindInputWidgets.
        backMidValue.index = 2;
        foreMidValue.index = 1;

        foreAuxMidValue.index = 4;
        backAuxMidValue.index = 3;
    }

    @Override
    public final void initWidgetGroupA()
    {
        pointViews = Lists.newArrayList(editWidget3, editWidget4, editWidget7, editWidget8);
        bindPointViews();
    }


    @Override
    public final void initWidgetGroupB()
    {
        pointValues = Lists.newArrayList(backMidValue, foreMidValue, foreAuxMidValue, backAuxMidValue);
        bindPointValues();
    }

    @Override
    public void refreshData()
    {
        // Redraws only; LevelRecordDanChengModeFragment replaces this with an event post.
        refreshLayout();
    }
}
