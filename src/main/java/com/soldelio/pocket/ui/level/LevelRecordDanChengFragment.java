/*
 * Sets up the return ("返") record page on the shared level page. It hides the mid-only switch and
 * titles the page by odd or even station. After the base data setup, it lays out the single-leg
 * view. bindInputWidgets and setupUi give the widgets and the mid values matching indexes 1 to 4,
 * so each entry field lines up with one reading.
 */
package com.soldelio.pocket.ui.level;

import android.view.View;

import com.soldelio.pocket.R;
import com.soldelio.pocket.ui.level.base.LevelPage;

/**
 * 返测
 */
public final class LevelRecordDanChengFragment extends LevelPage
{

    @Override
    public final void initViews(View rootView)
    {
        super.initViews(rootView);
        midOnlySwitch.setVisibility(View.GONE);
        directionText.setText("返");

        // isOdd picks the odd-station or the even-station suffix after the same title prefix.
        if (isOdd)
        {
            setTitle(getString(R.string.title_level_bffb) + getString(R.string.title_level_odd_station));
        } else
        {
            setTitle(getString(R.string.title_level_bffb) + getString(R.string.title_level_even_station));
        }
    }

    @Override
    public final void initData()
    {
        super.initData();
        // setupDanLayout runs only after the base class has finished initData.
        setupDanLayout();
    }

    @Override
    public final void refreshData()
    {
        // Redraws the layout in place, unlike the outbound pages, which post event 170.
        refreshLayout();
    }

    @Override
    public final void bindInputWidgets()
    {
        super.bindInputWidgets();
        // Same indexes as BackLevelBaseFragment, so widget 3 pairs with backMidValue as
        // 1.
        editWidget3.setIndex(1);
        editWidget4.setIndex(2);

        editWidget7.setIndex(3);
        editWidget8.setIndex(4);
    }

    @Override
    public final void setupUi()
    {
        super.setupUi();
        // These indexes must mirror the widget indexes in bindInputWidgets: backMidValue 1,
        // foreMidValue 2, foreAuxMidValue 3 and backAuxMidValue 4. Changing one side without the
        // other pairs a field with the wrong value.
        backMidValue.index = 1;
        foreMidValue.index = 2;

        foreAuxMidValue.index = 3;
        backAuxMidValue.index = 4;
    }
}
