/*
 * Looks up four survey buttons from an inflated view once: left and right, each with and without
 * ATR. A screen then sets their click listeners, enabled state and visibility through setters that
 * return the holder, so calls can be chained. Each setter touches exactly one button, and the
 * positional setters map first to fourth onto the named listener setters in a fixed order.
 */
package com.soldelio.pocket.ui.totalstation.widget;

import android.view.View;
import android.widget.Button;

import com.soldelio.pocket.R;

public final class AtrButtonsHolder {

    protected Button btnSurveyLeftWithAtr;
    protected Button btnSurveyRightWithAtr;
    protected Button btnSurveyLeftWithoutAtr;
    protected Button btnSurveyRightWithoutAtr;

    /**
     * The view must contain all four ids. A missing id leaves its field null, and the matching
     * setters then throw NullPointerException.
     */
    public AtrButtonsHolder(View view) {
        this.btnSurveyLeftWithAtr = (Button) view.findViewById(R.id.btn_survey_left_with_atr);
        this.btnSurveyRightWithAtr = (Button) view.findViewById(R.id.btn_survey_right_with_atr);
        this.btnSurveyLeftWithoutAtr = (Button) view.findViewById(R.id.btn_survey_left_without_atr);
        this.btnSurveyRightWithoutAtr = (Button) view.findViewById(R.id.btn_survey_right_without_atr);
    }


    /**
     * Returns this so a screen can write
     * holder.setLeftWithAtrClickListener(a).setRightWithAtrClickListener(b) in one statement.
     */
    public final AtrButtonsHolder setLeftWithAtrClickListener(final View.OnClickListener listener) {
        btnSurveyLeftWithAtr.setOnClickListener(listener);
        return this;

    }

    public final AtrButtonsHolder setRightWithAtrClickListener(final View.OnClickListener listener) {
        btnSurveyRightWithAtr.setOnClickListener(listener);
        return this;

    }


    public final AtrButtonsHolder setLeftWithoutAtrClickListener(final View.OnClickListener listener) {
        btnSurveyLeftWithoutAtr.setOnClickListener(listener);
        return this;

    }

    public final AtrButtonsHolder setRightWithoutAtrClickListener(final View.OnClickListener listener) {
        btnSurveyRightWithoutAtr.setOnClickListener(listener);
        return this;

    }


    /**
     * Disabling keeps the button visible but stops its click listener from firing.
     */
    public final AtrButtonsHolder setRightWithAtrEnabled(final boolean enabled) {
        btnSurveyRightWithAtr.setEnabled(enabled);
        return this;

    }


    public final AtrButtonsHolder setLeftWithAtrEnabled(final boolean enabled) {
        btnSurveyLeftWithAtr.setEnabled(enabled);
        return this;

    }


    /**
     * GONE removes the button from the layout as well as hiding it, so neighbouring buttons close
     * the gap. No method here makes it visible again.
     */
    public final AtrButtonsHolder hideRightWithAtrButton() {
       this.btnSurveyRightWithAtr.setVisibility(View.GONE);
        return this;

    }

    public final AtrButtonsHolder hideLeftWithAtrButton() {
        this.btnSurveyLeftWithAtr.setVisibility(View.GONE);
        return this;
    }


    public final AtrButtonsHolder setRightWithoutAtrEnabled(final boolean enabled) {
        btnSurveyRightWithoutAtr.setEnabled(enabled);
        return this;

    }

    public final AtrButtonsHolder setLeftWithoutAtrEnabled(final boolean enabled) {
        btnSurveyLeftWithoutAtr.setEnabled(enabled);
        return this;

    }


    /**
     * Same effect as hideRightWithAtrButton: only the button itself is set GONE, not a surrounding
     * layout.
     */
    public final AtrButtonsHolder hideRightWithAtrLayout() {
        this.btnSurveyRightWithAtr.setVisibility(View.GONE);
        return this;

    }

    /**
     * Same effect as hideLeftWithAtrButton; only the button is set GONE.
     */
    public final AtrButtonsHolder hideLeftWithAtrLayout() {
        this.btnSurveyLeftWithAtr.setVisibility(View.GONE);
        return this;
    }

    /**
     * The buttons by their place, as the measuring screens set them: left and right with ATR, then
     * left and right without ATR.
     */
    public final AtrButtonsHolder setFirstListener(final View.OnClickListener listener) {
        return setLeftWithAtrClickListener(listener);
    }

    public final AtrButtonsHolder setSecondListener(final View.OnClickListener listener) {
        return setRightWithAtrClickListener(listener);
    }

    public final AtrButtonsHolder setThirdListener(final View.OnClickListener listener) {
        return setLeftWithoutAtrClickListener(listener);
    }

    public final AtrButtonsHolder setFourthListener(final View.OnClickListener listener) {
        return setRightWithoutAtrClickListener(listener);
    }
}
