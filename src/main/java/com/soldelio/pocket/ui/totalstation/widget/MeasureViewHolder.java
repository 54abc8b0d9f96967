/*
 * Wraps the status area of a measuring screen: point and reason text, EDM and prism settings, a
 * message line, the survey tips row, left and right labels, and left and right clear actions.
 * Setters return the holder for chaining, except the two highlight methods, which return nothing.
 * The context of the passed view is kept only to resolve the colours those highlight methods use.
 */
package com.soldelio.pocket.ui.totalstation.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldelio.pocket.R;

public final class MeasureViewHolder {
    public TextView tvEdmTip;
    public TextView tvEdmSet;
    public TextView tvPrismSet;
    public TextView tvMessage;
    public TextView tvRightClear;
    public TextView tvLeftClear;
    private Context context;
    private TextView tvPoint;
    private TextView tvReason;
    public View rlMeasureEdm;
    public View rlMeasureEdmSeparator;
    private LinearLayout llMessage;
    private View rlMeasureSurveyTips;
    private TextView tvSurveyTips;
    private TextView tvLeftLabel;
    private TextView tvRightLabel;

    public MeasureViewHolder(View view) {
        // Taken from the view, so colour lookups need no separate Context argument.
        context = view.getContext();
        this.tvLeftClear = (TextView) view.findViewById(R.id.tv_left_clear);
        this.tvRightClear = (TextView) view.findViewById(R.id.tv_right_clear);
        this.tvPoint = (TextView) view.findViewById(R.id.tv_point);
        this.tvReason = (TextView) view.findViewById(R.id.tv_reason);
        this.tvEdmTip = (TextView) view.findViewById(R.id.tv_edm_tip);
        this.tvEdmSet = (TextView) view.findViewById(R.id.tv_edm_set);
        this.rlMeasureEdm = view.findViewById(R.id.rl_measure_edm);
        this.rlMeasureEdmSeparator = view.findViewById(R.id.rl_measure_edm_separator);
        this.tvPrismSet = (TextView) view.findViewById(R.id.tv_prism_set);
        this.tvMessage = (TextView) view.findViewById(R.id.tv_message);
        this.llMessage = (LinearLayout) view.findViewById(R.id.ll_message);
        this.rlMeasureSurveyTips = view.findViewById(R.id.rl_measure_survey_tips);
        this.tvSurveyTips = (TextView) view.findViewById(R.id.tv_survey_tips);
        this.tvLeftLabel = (TextView) view.findViewById(R.id.tv_left_label);
        this.tvRightLabel = (TextView) view.findViewById(R.id.tv_right_label);
    }

    /**
     * The clear actions are TextViews that take a click listener, so they act as buttons without
     * being Button widgets.
     */
    public final MeasureViewHolder setRightClearClickListener(final View.OnClickListener listener) {
        tvRightClear.setOnClickListener(listener);

        return this;
    }

    public final MeasureViewHolder setLeftClearClickListener(final View.OnClickListener listener) {
        tvLeftClear.setOnClickListener(listener);


        return this;
    }

    public final MeasureViewHolder setPointText(String text) {
        tvPoint.setText(text);

        return this;
    }

    public final MeasureViewHolder setEdmTipText(String text) {
        tvEdmTip.setText(text);

        return this;
    }

    public final MeasureViewHolder setEdmSetText(String text) {
        tvEdmSet.setText(text);

        return this;
    }

    public final MeasureViewHolder setPrismSetText(String text) {
        tvPrismSet.setText(text);

        return this;
    }


    public final MeasureViewHolder setReasonText(String text) {
        tvReason.setText(text);

        return this;
    }

    /**
     * Unlike MeasureTipsHolder.setShown there is no way back. The row is set GONE and no method
     * here shows it again.
     */
    public final MeasureViewHolder hideSurveyTips() {
        rlMeasureSurveyTips.setVisibility(View.GONE);

        return this;
    }


    /**
     * Sets both labels on every call, right to Green and left to black. Calling the two highlight
     * methods in any order therefore always leaves exactly one label green.
     */
    public final void highlightRightLabel() {
        tvLeftLabel.setTextColor(context.getResources().getColor(R.color.black));
        tvRightLabel.setTextColor(context.getResources().getColor(R.color.Green));
    }


    public final void highlightLeftLabel() {
        tvLeftLabel.setTextColor(context.getResources().getColor(R.color.Green));
        tvRightLabel.setTextColor(context.getResources().getColor(R.color.black));
    }

}
