/*
 * Turns each CheckResult into one list row showing the survey-time range, the point name with
 * remark, the check message, the measured value and the tolerance limit. onBindItemViewHolder
 * first copies the item into a fresh CheckResult in which zero, negative or blank fields become
 * null. It then builds each row line from that copy, so a missing value hides its line or leaves
 * its text empty. CalcResultViewHolder looks up the row's text views once and keeps them for every
 * later bind.
 */
package com.soldelio.pocket.ui.totalstation.adapter;

import com.google.common.base.Strings;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldelio.model.CheckResult;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.util.NumberFormatter;
import com.soldelio.pocket.widget.adapter.BaseViewHolder;

public final class CalcResultAdapter extends BaseRecyclerAdapter {
    public CalcResultAdapter(Context context) {
        super(context, 0);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new CalcResultViewHolder(mInflater.inflate(R.layout.station_calc_item, parent, false));
    }

    /**
     * Reads fields directly on origin and calls trim on its strings, so the item's string fields
     * must be non-null when it reaches this method.
     */
    @Override
    public final void onBindItemViewHolder(RecyclerView.ViewHolder holder, Object data, int position) {
        CheckResult origin = (CheckResult) data;
        CalcResultViewHolder viewHolder = (CalcResultViewHolder) holder;
        // Every field of the copy starts as null, so only values that pass the checks below reach
        // the view.
        CheckResult result = new CheckResult();
        result.fromIndex = null;
        result.toIndex = null;
        result.itemType = null;
        result.message = null;
        result.code = null;
        result.limit = null;
        result.pointName = null;
        result.remark = null;
        result.value = null;
        StringBuilder words = new StringBuilder();

        // Index, code and limit are kept only when positive; a fromIndex of 0 stays null and hides
        // the survey-time line below.
        if (origin.fromIndex > 0) {
            result.fromIndex = origin.fromIndex;
        }
        if (origin.toIndex > 0) {
            result.toIndex = origin.toIndex;
        }
        // Blank text such as "  " fails the trimmed-length check and stays null, so the point line
        // treats it as missing.
        if (origin.itemType.trim().length() > 0) {
            result.itemType = origin.itemType;
        }
        if (origin.message.trim().length() > 0) {
            result.message = origin.message;
        }
        if (origin.code > 0) {
            result.code = origin.code;
        }
        if (origin.limit > 0) {
            result.limit = origin.limit;
        }
        if (origin.pointName.trim().length() > 0) {
            result.pointName = origin.pointName;
        }
        if (origin.remark.trim().length() > 0) {
            result.remark = origin.remark;
        }
        // Any nonzero value is kept, negatives included, unlike the positive-only checks above.
        if (origin.value != 0) {
            result.value = origin.value;
        }


        // With fromIndex 2 and toIndex 5 the text is the survey-time resource formatted with 2, a
        // hyphen, then the same resource formatted with 5; without fromIndex the line is hidden
        // even when toIndex is set.
        if (result.fromIndex != null) {
            words.setLength(0);
            words.append(mContext.getString(R.string.measure_tip_survey_time, result.fromIndex));
            if (result.toIndex != null) {
                words.append("-");
                words.append(mContext.getString(R.string.measure_tip_survey_time, result.toIndex));
            }
            viewHolder.surveyTimeView.setText(words.toString());
            viewHolder.surveyTimeView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.surveyTimeView.setVisibility(View.GONE);
        }
        // The shared builder is cleared before each reuse so survey-time text does not leak into
        // the point line.
        words.setLength(0);
        // Remark is appended only when a point name exists; name P1 with remark N gives "P1-N".
        if (!Strings.isNullOrEmpty(result.pointName)) {
            words.append(result.pointName);
            if (!Strings.isNullOrEmpty(result.remark)) {
                words.append("-");
                words.append(result.remark);
            }
            viewHolder.pointView.setText(words.toString());
            viewHolder.pointView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.pointView.setVisibility(View.GONE);
        }
        words.setLength(0);
        // Message, value and limit are set on every bind, so a recycled row always gets fresh text
        // for them.
        viewHolder.checkItemView.setText(result.message);
        viewHolder.surveyValueView.setText(NumberFormatter.formatMillimeters(result.value));
        words.append(NumberFormatter.format(result.limit));
        viewHolder.toleranceValueView.setText(NumberFormatter.format(result.limit));
    }

    /**
     * Looks up its five text views once at construction so binding does not search the view tree
     * again.
     */
    public final class CalcResultViewHolder extends BaseViewHolder {
        private TextView surveyTimeView;

        private TextView pointView;

        private TextView checkItemView;

        private TextView surveyValueView;

        private TextView toleranceValueView;

        protected CalcResultViewHolder(View view) {
            super(view);

            surveyTimeView = (TextView) view.findViewById(R.id.tv_survey_time);
            pointView = (TextView) view.findViewById(R.id.tv_point);
            checkItemView = (TextView) view.findViewById(R.id.tv_check_item);
            surveyValueView = (TextView) view.findViewById(R.id.tv_survey_value);
            toleranceValueView = (TextView) view.findViewById(R.id.tv_tolerance_value);
        }
    }
}
