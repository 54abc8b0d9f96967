/*
 * Holds the point navigation buttons (previous and next point, previous and next round) and the x,
 * y and z value cells of the current point. Listener setters return the controller for chaining,
 * and the positional setters map first to fourth onto next, previous, previous round and next
 * round. It looks up the same button ids as NavButtonsHolder. If both wrap one view they set
 * listeners on the same buttons, and the last setter called wins.
 */
package com.soldelio.pocket.ui.totalstation.widget;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.soldelio.pocket.R;

public final class NavButtonsController {
    public Button btnNext;
    public Button btnPre;
    /**
     * The round buttons are private, so their listeners can only be set through their two setters
     * or the positional ones.
     */
    private Button btnPreSurveyTime;
    private Button btnNextSurveyTime;
    /** The point's x, y and z cells; the measuring screens also write messages into them. */
    public TextView xValue;
    public TextView yValue;
    public TextView zValue;

    /**
     * A missing id leaves its field null. The value cells are public and have no setter, so
     * screens write them directly.
     */
    public NavButtonsController(View view) {
        btnNext = (Button) view.findViewById(R.id.btn_next);
        btnPre = (Button) view.findViewById(R.id.btn_pre);
        btnPreSurveyTime = (Button) view.findViewById(R.id.btn_pre_survey_time);
        btnNextSurveyTime = (Button) view.findViewById(R.id.btn_next_survey_time);
        xValue = (TextView) view.findViewById(R.id.tv_point_x);
        yValue = (TextView) view.findViewById(R.id.tv_point_y);
        zValue = (TextView) view.findViewById(R.id.tv_point_z);
    }

    public final NavButtonsController setNextClickListener(final View.OnClickListener listener) {
        btnNext.setOnClickListener(listener);

        return this;
    }

    public final NavButtonsController setPreClickListener(final View.OnClickListener listener) {
        btnPre.setOnClickListener(listener);

        return this;
    }

    public final NavButtonsController setPreSurveyTimeClickListener(final View.OnClickListener listener) {
        btnPreSurveyTime.setOnClickListener(listener);

        return this;
    }

    public final NavButtonsController setNextSurveyTimeClickListener(final View.OnClickListener listener) {
        btnNextSurveyTime.setOnClickListener(listener);

        return this;
    }

    /**
     * The buttons by their place, as the measuring screens set them: next and previous point, then
     * previous and next round.
     */
    public final NavButtonsController setFirstListener(final View.OnClickListener listener) {
        return setNextClickListener(listener);
    }

    public final NavButtonsController setSecondListener(final View.OnClickListener listener) {
        return setPreClickListener(listener);
    }

    public final NavButtonsController setThirdListener(final View.OnClickListener listener) {
        return setPreSurveyTimeClickListener(listener);
    }

    public final NavButtonsController setFourthListener(final View.OnClickListener listener) {
        return setNextSurveyTimeClickListener(listener);
    }
}
