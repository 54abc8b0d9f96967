/*
 * Wraps the tips area of a measuring screen: point, reason, EDM and prism text, a message line and
 * a survey tips row. Text setters and the two row setters return the holder for chaining. tvEdmTip
 * and tvMessage have no setter and are written through their public fields.
 */
package com.soldelio.pocket.ui.totalstation.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldelio.pocket.R;

public final class MeasureTipsHolder {
    private TextView tvReason;
    public TextView tvEdmTip;
    public TextView tvEdmSet;
    public TextView tvPrismSet;
    public TextView tvMessage;
    private LinearLayout llMessage;
    public View rlMeasureSurveyTips;
    private TextView tvSurveyTips;
    private TextView tvPoint;

    public MeasureTipsHolder(View view) {
        this.tvPoint = (TextView) view.findViewById(R.id.tv_point);
        this.tvReason = (TextView) view.findViewById(R.id.tv_reason);
        this.tvEdmTip = (TextView) view.findViewById(R.id.tv_edm_tip);
        this.tvEdmSet = (TextView) view.findViewById(R.id.tv_edm_set);
        this.tvPrismSet = (TextView) view.findViewById(R.id.tv_prism_set);
        this.tvMessage = (TextView) view.findViewById(R.id.tv_message);
        this.llMessage = (LinearLayout) view.findViewById(R.id.ll_message);
        this.rlMeasureSurveyTips = view.findViewById(R.id.rl_measure_survey_tips);
        this.tvSurveyTips = (TextView) view.findViewById(R.id.tv_survey_tips);
    }

    public final MeasureTipsHolder setPointText(String text) {
        this.tvPoint.setText(text);

        return this;
    }

    public final MeasureTipsHolder setEdmSetText(String text) {
        this.tvEdmSet.setText(text);

        return this;
    }

    public final MeasureTipsHolder setPrismSetText(String text) {
        this.tvPrismSet.setText(text);

        return this;
    }

    /** Shows or hides the survey tips row. */
    public final MeasureTipsHolder setShown(boolean shown) {
        // false uses GONE, so the row gives up its space instead of leaving a blank gap as
        // INVISIBLE would.
        this.rlMeasureSurveyTips.setVisibility(shown ? View.VISIBLE : View.GONE);

        return this;
    }

    public final MeasureTipsHolder setEditable(boolean editable) {
        // Enables or disables only the tips TextView itself. The row's visibility is not touched,
        // so a hidden row stays hidden.
        this.tvSurveyTips.setEnabled(editable);

        return this;
    }

    public final MeasureTipsHolder setReasonText(String text) {
        this.tvReason.setText(text);

        return this;
    }

}
