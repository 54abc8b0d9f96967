/*
 * Looks up the same four navigation button ids as NavButtonsController but only exposes them as
 * public fields, with no setters and no value cells.
 */
package com.soldelio.pocket.ui.totalstation.widget;

import android.view.View;
import android.widget.Button;

import com.soldelio.pocket.R;

public final class NavButtonsHolder {
    public Button btnNext;
    public Button btnPre;
    public Button btnPreSurveyTime;
    public Button btnNextSurveyTime;

    public NavButtonsHolder(View view) {
        btnNext = (Button) view.findViewById(R.id.btn_next);
        btnPre = (Button) view.findViewById(R.id.btn_pre);
        btnPreSurveyTime = (Button) view.findViewById(R.id.btn_pre_survey_time);
        btnNextSurveyTime = (Button) view.findViewById(R.id.btn_next_survey_time);
    }
}
