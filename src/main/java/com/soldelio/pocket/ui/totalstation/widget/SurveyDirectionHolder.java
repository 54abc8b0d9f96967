/*
 * Looks up only btn_survey_left and btn_survey_right, the same ids SurveyButtonsHolder uses for
 * its plain left and right buttons.
 */
package com.soldelio.pocket.ui.totalstation.widget;

import android.view.View;
import android.widget.Button;

import com.soldelio.pocket.R;

public final class SurveyDirectionHolder {
    public Button btnSurveyLeft;
    public Button btnSurveyRight;

    public SurveyDirectionHolder(View view) {
        btnSurveyLeft = (Button) view.findViewById(R.id.btn_survey_left);
        btnSurveyRight = (Button) view.findViewById(R.id.btn_survey_right);
    }
}
