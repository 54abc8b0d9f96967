/*
 * Holds the left and right survey buttons, each with a continue variant, and the reflector title
 * above them. All are public fields looked up once.
 */
package com.soldelio.pocket.ui.totalstation.widget;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.soldelio.pocket.R;

public final class SurveyButtonsHolder {

    public Button btnSurveyLeft;
    public Button btnSurveyLeftContinue;
    public Button btnSurveyRight;
    public Button btnSurveyRightContinue;
    /** The reflector shown above the survey buttons. */
    public TextView titleView;

    public SurveyButtonsHolder(View view) {
        btnSurveyLeft = (Button) view.findViewById(R.id.btn_survey_left);
        btnSurveyLeftContinue = (Button) view.findViewById(R.id.btn_survey_left_continue);
        btnSurveyRight = (Button) view.findViewById(R.id.btn_survey_right);
        btnSurveyRightContinue = (Button) view.findViewById(R.id.btn_survey_right_continue);
        titleView = (TextView) view.findViewById(R.id.tv_survey_reflector);

    }

    public final void setValue(String value) {
        titleView.setText(value);
    }

    /**
     * Sets empty text instead of hiding the view, so the title keeps its place in the layout.
     */
    public final void clear() {
        titleView.setText("");
    }
}
