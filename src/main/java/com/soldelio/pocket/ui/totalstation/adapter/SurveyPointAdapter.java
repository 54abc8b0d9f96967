/*
 * Lists survey points as rows that show name, horizontal angle, vertical angle, slope distance and
 * X/Y/Z. Prompt strings stand in for missing angles or distance, and bare axis labels stand in for
 * missing coordinates. The halfSurvey flag, fixed at construction, picks one of two visibility
 * rules for the delete icon and the measure link, and in both modes type codes "1" and "2" hide
 * the delete icon. Taps on the row, delete icon and measure link are passed with the bound point
 * to the RecordDeleteListener given at construction. An exception thrown after the cast is logged
 * rather than rethrown.
 */
package com.soldelio.pocket.ui.totalstation.adapter;

import com.google.common.base.Strings;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.soldelio.model.survey.CoordUtil;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.base.callback.RecordDeleteListener;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.model.PointTypeLabels;
import com.soldelio.pocket.model.totalstation.SurveyPoint;
import com.soldelio.pocket.util.NumberFormatter;
import com.soldelio.pocket.widget.adapter.BaseViewHolder;

/**
 * 测量点适配器
 */
public final class SurveyPointAdapter extends BaseRecyclerAdapter {

    /**
     * Set from the constructor argument; true selects the half-survey branch in bindViewHolder for
     * the type label and the delete and measure views.
     */
    private boolean halfSurvey = false;

    /**
     * Holds one row's views, looked up once when the row is inflated.
     */
    public final class SurveyPointViewHolder extends BaseViewHolder {

        private LinearLayout itemLayout;
        private TextView nameView;
        private TextView horizontalAngleView;
        private TextView xView;
        private TextView verticalAngleView;
        private TextView yView;
        private TextView slopeDistanceView;
        private TextView zView;
        private TextView pointTypeView;
        private TextView clickMeasureView;
        private ImageView deleteIcon;

        protected SurveyPointViewHolder(View view) {
            super(view);
            itemLayout = (LinearLayout) findOptionalView(R.id.ll_item);
            nameView = (TextView) findOptionalView(R.id.tv_点名);
            horizontalAngleView = (TextView) findOptionalView(R.id.tv_水平角);
            xView = (TextView) findOptionalView(R.id.tv_x);
            verticalAngleView = (TextView) findOptionalView(R.id.tv_竖直角);
            yView = (TextView) findOptionalView(R.id.tv_y);
            slopeDistanceView = (TextView) findOptionalView(R.id.tv_斜距);
            zView = (TextView) findOptionalView(R.id.tv_z);
            pointTypeView = (TextView) findOptionalView(R.id.tv_测点类型);
            clickMeasureView = (TextView) findOptionalView(R.id.tv_点击测量);
            deleteIcon = (ImageView) findOptionalView(R.id.iv_delete);

        }
    }

    /**
     * Receives delete, row-click and measure callbacks; each tap handler checks it for null, so a
     * null listener makes taps do nothing.
     */
    RecordDeleteListener<SurveyPoint> listener;


    public SurveyPointAdapter(Context context
            , RecordDeleteListener<SurveyPoint> listener, boolean lhalfSurvey) {
        super(context, 0);
        this.listener = listener;
        halfSurvey = lhalfSurvey;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout whatever viewType is passed.
        return new SurveyPointViewHolder(inflater.inflate(R.layout.list_record_half_survey_2, parent
                , false));
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, Object object, final int position) {
        // The cast sits outside the try block, so a non-SurveyPoint item throws to the caller
        // instead of being logged.
        final SurveyPoint surveyPoint = (SurveyPoint) object;
        try {
        final SurveyPointViewHolder v = (SurveyPointViewHolder) holder;
        v.nameView.setText(Strings.nullToEmpty(surveyPoint.pointName));

        //展示水平角
        if (surveyPoint.lha != null) {
            v.horizontalAngleView.setText(CoordUtil.formatDmsSymbols(surveyPoint
                    .lha));
        } else {
            //为空时显示提示
            v.horizontalAngleView.setText(context.getString(R.string.measure_tip_horizontal));
        }

        //垂直角
        if (surveyPoint.lva != null) {
            v.verticalAngleView.setText(CoordUtil.formatDmsSymbols(surveyPoint.lva));
        } else {
            v.verticalAngleView.setText(context.getString(R.string.measure_tip_vertical));
        }

        //斜距
        if (surveyPoint.lsd != null) {
            v.slopeDistanceView.setText(NumberFormatter.formatNumber(surveyPoint.lsd));
        } else {
            v.slopeDistanceView.setText(context.getString(R.string.measure_tip_sd));
        }

        //x
        if (surveyPoint.lx != null) {
            // The axis label is always shown and the formatted value is appended only when
            // present, for example the x label followed by the formatted lx.
            v.xView.setText(context.getString(R.string.text_x) + NumberFormatter.formatNumber
                    (surveyPoint.lx));
        } else {
            v.xView.setText(context.getString(R.string.text_x));
        }

        //Y
        if (surveyPoint.ly != null) {
            v.yView.setText(context.getString(R.string.text_y) + NumberFormatter.formatNumber(surveyPoint
                    .ly));
        } else {
            v.yView.setText(context.getString(R.string.text_y));
        }

        //Z
        if (surveyPoint.lz != null) {
            v.zView.setText(context.getString(R.string.text_z) + NumberFormatter.formatNumber(surveyPoint
                    .lz));
        } else {
            v.zView.setText(context.getString(R.string.text_z));
        }
        //类型
        if (!halfSurvey) {

            // Full-survey mode: the measure link is hidden but keeps its space, and the delete
            // icon is shown unless the type code is "1" or "2".
            v.clickMeasureView.setVisibility(View.INVISIBLE);
            v.deleteIcon.setVisibility(View.VISIBLE);

            // A null or empty type code gives an empty label and leaves the delete icon visible.
            if (!com.google.common.base.Strings.isNullOrEmpty(surveyPoint.typeCode)) {
                v.pointTypeView.setText(PointTypeLabels.labelFor(surveyPoint.typeCode));
                // The case-insensitive compare on single digits matches exactly "1" and "2". Rows
                // with these codes lose their delete icon.
                if (surveyPoint.typeCode.equalsIgnoreCase("1") || surveyPoint.typeCode
                        .equalsIgnoreCase("2")) {
                    v.deleteIcon.setVisibility(View.INVISIBLE);
                }
            } else {
                v.pointTypeView.setText("");
            }

        } else {
            // Half-survey mode: each branch with a type code sets both the delete and measure
            // views, so a recycled row does not keep the previous row's visibility. The empty-code
            // branch leaves the measure link as last set.
            if (!com.google.common.base.Strings.isNullOrEmpty(surveyPoint.typeCode)) {
                v.pointTypeView.setText(PointTypeLabels.labelFor(surveyPoint.typeCode));

                if (surveyPoint.typeCode.equalsIgnoreCase("1") || surveyPoint.typeCode
                        .equalsIgnoreCase("2")) {
                    v.deleteIcon.setVisibility(View.INVISIBLE);
                    v.clickMeasureView.setVisibility(View.INVISIBLE);
                } else {
                        v.deleteIcon.setVisibility(View.VISIBLE);
                        v.clickMeasureView.setVisibility(View.INVISIBLE);

                }
            } else {
                // An empty type code is labelled as type "3", and shows the delete icon.
                v.pointTypeView.setText(PointTypeLabels.labelFor("3"));
                v.deleteIcon.setVisibility(View.VISIBLE);
            }
        }


        // Listeners are replaced on every bind and capture this row's point, so a recycled holder
        // reports the point it currently shows.
        v.deleteIcon.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (listener != null) {
                    listener.onDelete(surveyPoint);
                }
            }
        });

        // Reports the point with the adapter position captured at bind time.
        v.itemView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                if (listener != null) {
                    listener.onItemClick(surveyPoint, position);
                }
            }
        });

        v.clickMeasureView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (listener != null) {
                    listener.onMeasure(surveyPoint);
                }
            }
        });
        }catch (Exception e){
            // Logs any failure after the cast, such as a missing view. The row's remaining fields
            // stay as the recycled holder left them.
            Log2.logException(e);
        }


    }
}
