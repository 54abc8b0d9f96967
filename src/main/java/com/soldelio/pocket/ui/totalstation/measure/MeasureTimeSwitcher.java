/*
 * Fills a SwitchMultiButton with one tab for each observation round and selects the first tab. Up
 * to six rounds get their labels from TotalStationHelper.getSurveyTimeLiteTip; more than six use a
 * numbered string resource for rounds 1 to n.
 */
package com.soldelio.pocket.ui.totalstation.measure;

import android.content.Context;

import com.soldelio.pocket.R;
import com.soldelio.pocket.core.measure.model.TotalStationHelper;
import com.soldelio.pocket.widget.SwitchMultiButton;
import com.google.common.collect.Lists;

import java.util.List;

public final class MeasureTimeSwitcher {

    private SwitchMultiButton switchButton;

    public MeasureTimeSwitcher(Context context, SwitchMultiButton switchButton, int surveyTimeInt) {
        this.switchButton = switchButton;
        List<String> pointIndex = Lists.newArrayList();
        if (surveyTimeInt > 6) {
            for (int i = 1; i <= surveyTimeInt; i++) {
                pointIndex.add(context.getString(R.string.measure_tip_survey_time_lite_n, i));
            }
        } else {
            for (int i = 1; i <= surveyTimeInt; i++) {
                pointIndex.add(TotalStationHelper.getSurveyTimeLiteTip(context, i));
            }
        }
        switchButton.setTabTexts(pointIndex.toArray(new String[surveyTimeInt]));
        switchButton.setSelectedTab(0);
    }

    /**
     * The index is 1-based: selectIndex(3) selects tab 2, and an index of 0 or less leaves the
     * selection unchanged.
     */
    public void selectIndex(int index) {
        if (index > 0) {
            switchButton.setSelectedTab(index - 1);
        }
    }

    public void onClick(SwitchMultiButton.OnPositionChangedListener listener) {
        switchButton.onPositionChangedListener = listener;
    }
}
