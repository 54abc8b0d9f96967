/*
 * Sets up a four-reading station edit screen that reads the back sight first, titled by the shared
 * title_level_bffb prefix plus an odd or even station suffix. pointViews (widgets 3, 4, 7, 8) and
 * pointValues (backMid, foreMid, foreAuxMid, backAuxMid) are built in fixed list order and then
 * bound. setupUi and bindInputWidgets must give matching indexes to the entries at the same list
 * position.
 */
package com.soldelio.pocket.ui.level;

import android.view.View;

import com.soldelio.pocket.R;
import com.soldelio.pocket.ui.level.base.LevelStationEditFragment;
import com.google.common.collect.Lists;

public class BackLevelBaseFragment extends LevelStationEditFragment
{
    @Override
    public void initViews(View rootView)
    {
        super.initViews(rootView);

        // The input container is hidden for every station of this screen, odd or even.
        inputContainer.setVisibility(View.GONE);

        // isOdd comes from the base class and only picks the title suffix; the indexes below do
        // not depend on it.
        if (isOdd)
        {
            setTitle(getString(R.string.title_level_bffb) + getString(R.string.title_level_odd_station));
        } else
        {
            setTitle(getString(R.string.title_level_bffb) + getString(R.string.title_level_even_station));
        }

    }

    @Override
    public final void bindInputWidgets()
    {
        super.bindInputWidgets();
        // The indexes pair up in list order with setupUi: widget 3 with backMidValue as
        // 1, and widget 8 with backAuxMidValue as 4. FrontLevelBaseFragment swaps each pair.
        editWidget3.setIndex(1);
        editWidget4.setIndex(2);

        editWidget7.setIndex(3);
        editWidget8.setIndex(4);
    }

    @Override
    public final void setupUi()
    {
        super.setupUi();
        // With pointValues in the order backMid, foreMid, foreAuxMid, backAuxMid, these
        // assignments give indexes 1, 2, 3, 4 by list position.
        backMidValue.index = 1;
        foreMidValue.index = 2;

        foreAuxMidValue.index = 3;
        backAuxMidValue.index = 4;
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

    /**
     * Only redraws the layout; LevelRecordDanChengBasicFragment overrides this to post an event
     * instead.
     */
    @Override
    public void refreshData()
    {
        refreshLayout();
    }


    @Override
    public final void fillForeSightName()
    {
        foreSightEdit.setText(getForeSightName());
    }

    @Override
    public final void fillBackSightName()
    {
        // While surveyLine.status is 0, the back sight name is shown blank.
        if (surveyLine.status == 0)
        {
            backSightEdit.setText("");
        } else
        {
            backSightEdit.setText(getBackSightName());
        }
    }

}
