/*
 * Builds the same return ("返") page as its sibling, but with the other title prefix and with each
 * pair of indexes swapped. Widget 4 and foreMidValue take 1, and widget 3 and backMidValue take 2.
 * Widget 8 and backAuxMidValue take 3, and widget 7 and foreAuxMidValue take 4. isOdd picks the
 * odd or even station suffix.
 */
package com.soldelio.pocket.ui.level;

import android.view.View;

import com.soldelio.pocket.R;
import com.soldelio.pocket.ui.level.base.LevelPage;

/**
 * 返测
 */
public final class LevelRecordDanChengSideFragment extends LevelPage
{

    @Override
    public final void initViews(View rootView)
    {
        super.initViews(rootView);

        directionText.setText("返");
        midOnlySwitch.setVisibility(View.GONE);
        if (isOdd)
        {
            setTitle(getString(R.string.title_level_fbbf) + getString(R.string.title_level_odd_station));
        } else
        {
            setTitle(getString(R.string.title_level_fbbf) + getString(R.string.title_level_even_station));
        }
    }

    @Override
    public final void refreshData()
    {
        // Refreshing redraws the layout in place.
        refreshLayout();
    }

    @Override
    public final void bindInputWidgets()
    {
        super.bindInputWidgets();

        // Same swapped indexes as FrontLevelBaseFragment, so widget 4 and foreMidValue share
        // 1.
        editWidget3.setIndex(2);
        editWidget4.setIndex(1);

        editWidget7.setIndex(4);
        editWidget8.setIndex(3);
    }

    @Override
    public final void setupUi()
    {
        super.setupUi();

        // Must stay in step with the indexes set in bindInputWidgets, or an entry field is paired
        // with the wrong value.
        backMidValue.index = 2;
        foreMidValue.index = 1;

        foreAuxMidValue.index = 4;
        backAuxMidValue.index = 3;
    }
}
