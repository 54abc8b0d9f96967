/*
 * Public fields for the station report layout and its station height and report buttons, looked up
 * once from the view, with no behaviour of their own.
 */
package com.soldelio.pocket.ui.totalstation.widget;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.soldelio.pocket.R;

public final class StationButtonsHolder {
    public LinearLayout llStationReport;
    public Button btnSurveyStationHeight;
    public Button btnSurveyStationReport;


    public StationButtonsHolder(View view) {
        llStationReport = (LinearLayout) view.findViewById(R.id.ll_station_report);
        btnSurveyStationHeight = (Button) view.findViewById(R.id.btn_survey_station_height);
        btnSurveyStationReport = (Button) view.findViewById(R.id.btn_survey_station_report);
    }
}
