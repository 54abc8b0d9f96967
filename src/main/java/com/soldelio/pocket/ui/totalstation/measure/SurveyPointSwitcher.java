/*
 * Shows a disabled SwitchMultiButton as a five-tab window over points, with the point at pos in
 * the middle tab. Up to two neighbours on each side fill the outer tabs, and tabs past either end
 * stay blank: for three points and pos 0 the tabs read "", "", c0, c1, c2.
 */
package com.soldelio.pocket.ui.totalstation.measure;

import com.soldelio.pocket.database.greendao.entity.SurveyStationPoint;
import com.soldelio.pocket.widget.SwitchMultiButton;

import java.util.List;

public final class SurveyPointSwitcher {

    List<SurveyStationPoint> points;
    private SwitchMultiButton switchButton;

    public SurveyPointSwitcher(SwitchMultiButton switchButton) {
        this.switchButton = switchButton;
        this.switchButton.setEnabled(false);
    }

    public void updateTips(int pos) {
        // Does nothing until points has been assigned, or when pos lies past the end of the list.
        if (points == null || switchButton == null || points.size() <= pos) return;

        String[] array = new String[]{"", "", "", "", ""};

        if (pos - 2 >= 0) {
            array[0] = points.get(pos - 2).code;
        }
        if (pos - 1 >= 0) {
            array[1] = points.get(pos - 1).code;
        }

        array[2] = points.get(pos).code;

        if (pos + 1 < points.size()) {
            array[3] = points.get(pos + 1).code;
        }

        if (pos + 2 < points.size()) {
            array[4] = points.get(pos + 2).code;
        }

        switchButton.setTabTexts(array);
        switchButton.setSelectedTab(2);
    }
}
