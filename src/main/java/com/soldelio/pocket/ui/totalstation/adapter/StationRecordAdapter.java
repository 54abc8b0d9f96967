/*
 * Lists StationPoint records with name, time, reflector, horizontal and vertical angles, slope
 * distance, corrected X/Y/Z and a source label. Every bind writes every view, so a reused row
 * shows nothing left over from an earlier point. Delete, locate and row taps are forwarded to one
 * ItemActionListener2, and a row tap also sets the point's flagged field. The flag is read back at
 * bind time to choose the row background, and any exception during binding is logged.
 */
package com.soldelio.pocket.ui.totalstation.adapter;

import com.google.common.base.Strings;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.soldelio.pocket.R;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.base.callback.ItemActionListener2;
import com.soldelio.pocket.common.format.DateTimes;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.model.totalstation.StationPoint;
import com.soldelio.pocket.util.NumberFormatter;
import com.soldelio.pocket.widget.adapter.BaseViewHolder;
import com.soldelio.model.survey.CoordUtil;

public final class StationRecordAdapter extends BaseRecyclerAdapter {
    /**
     * Receives delete, locate and select taps; when null, taps are ignored.
     */
    ItemActionListener2<StationPoint> listener;

    public StationRecordAdapter(Context context, ItemActionListener2<StationPoint> itemActionListener) {
        super(context, 0);
        listener = itemActionListener;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new RecordViewHolder(mInflater.inflate(R.layout.list_record_study, parent, false));
    }

    /**
     * Each missing field falls back to empty text or a bare label, so a recycled row never keeps a
     * previous point's values.
     */
    @Override
    public final void onBindItemViewHolder(RecyclerView.ViewHolder holder, Object data, int position) {
        StationPoint point = (StationPoint) data;
        try {
            RecordViewHolder viewHolder = (RecordViewHolder) holder;

            viewHolder.nameView.setText(Strings.nullToEmpty(point.pointName));
            // code is passed through DateTimes.formatParsedDateTime for display; null or empty
            // code clears the time text.
            if (!Strings.isNullOrEmpty(point.code)) {
                viewHolder.timeView.setText(DateTimes.formatParsedDateTime(point.code));
            } else {
                viewHolder.timeView.setText("");
            }
            // Reflector text is shown as stored, and an empty or null value clears the view.
            if (!Strings.isNullOrEmpty(point.remarkValue)) {
                viewHolder.reflectorView.setText(Strings.nullToEmpty(point.remarkValue));
            } else {
                viewHolder.reflectorView.setText("");
            }

            if (point.horizontalAngle != null) {
                // Angles appear as degree-minute-second text after their label; a missing angle
                // leaves only the label.
                viewHolder.horizontalAngleView.setText(mContext.getString(R.string.measure_tip_horizontal) + CoordUtil.formatDmsSymbols(point.horizontalAngle));
            } else {
                viewHolder.horizontalAngleView.setText(mContext.getString(R.string.measure_tip_horizontal));
            }
            if (point.verticalAngle != null) {
                viewHolder.verticalAngleView.setText(mContext.getString(R.string.measure_tip_vertical) + CoordUtil.formatDmsSymbols(point.verticalAngle));
            } else {
                viewHolder.verticalAngleView.setText(mContext.getString(R.string.measure_tip_vertical));
            }
            if (point.slopeDistance != null) {
                // Slope distance goes through NumberFormatter after its label; when null only the
                // label is shown.
                viewHolder.slopeDistView.setText(mContext.getString(R.string.measure_tip_sd) + NumberFormatter.format(point.slopeDistance));
            } else {
                viewHolder.slopeDistView.setText(mContext.getString(R.string.measure_tip_sd));
            }
            // The locate button appears only when both angles exist; a point with only a
            // horizontal angle has no locate button.
            if (point.horizontalAngle == null || point.verticalAngle == null) {
                viewHolder.locateView.setVisibility(View.GONE);
            } else {
                viewHolder.locateView.setVisibility(View.VISIBLE);
            }
            // X, Y and Z show corrNorth, corrEast and corrHeight in that order.
            viewHolder.xView.setText("   X：" + NumberFormatter.format(point.corrNorth));
            viewHolder.yView.setText("   Y：" + NumberFormatter.format(point.corrEast));
            viewHolder.zView.setText("   Z：" + NumberFormatter.format(point.corrHeight));

            StringBuilder result = new StringBuilder();
            // resultStatus 1 gives the source text 学习 and 2 gives 计算; 0 hides the source view, and
            // any other value shows it with empty text.
            if (point.resultStatus == 0) {
                result.append("-");
            } else if (point.resultStatus == 1) {
                result.append("学习");
            } else if (point.resultStatus == 2) {
                result.append("计算");
            }
            if (point.resultStatus == 0) {
                viewHolder.sourceView.setVisibility(View.GONE);
            } else {
                viewHolder.sourceView.setVisibility(View.VISIBLE);
                viewHolder.sourceView.setText(result.toString());
            }

            //删除
            viewHolder.deleteView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    // A delete tap hands the point to onItemDelete.
                    if (listener != null) {
                        listener.onItemDelete(point);
                    }
                }
            });

            //定位
            viewHolder.locateView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    // A locate tap hands the point to onItemAction.
                    if (listener != null) {
                        listener.onItemAction(point);
                    }
                }
            });

            //点击条目
            viewHolder.itemView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    // The flag is set before onItemSelect runs, so the listener sees the point
                    // already marked; the tap itself does not redraw this row, so the highlight
                    // appears on the next bind.
                    if (listener != null) {
                        //设置选中标记
                        point.flagged = true;
                        // position is the value given to this bind call and is captured by the
                        // listener.
                        listener.onItemSelect(point, position);
                    }
                }
            });

            // Both branches set the background, because a reused holder may still carry the
            // pressed colour of a flagged point.
            if (point.flagged) {
                viewHolder.layoutView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.list_item_background_pressed));
            } else {
                viewHolder.layoutView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            }

        } catch (Exception e) {
            // A failure part way through leaves the remaining views of this row unchanged.
            Log2.logException(e);
        }
    }

    /**
     * Field initialisers run after super(view) returns, so findOptionalView can already search the
     * item view.
     */
    public final class RecordViewHolder extends BaseViewHolder {
        private TextView nameView = (TextView) findOptionalView(R.id.tv_点名);

        private TextView timeView = (TextView) findOptionalView(R.id.tv_学习时间);

        private TextView reflectorView = (TextView) findOptionalView(R.id.tv_反射介质);

        private TextView horizontalAngleView = (TextView) findOptionalView(R.id.tv_水平角);

        private TextView verticalAngleView = (TextView) findOptionalView(R.id.tv_竖直角);

        private TextView slopeDistView = (TextView) findOptionalView(R.id.tv_斜距);

        private ImageView deleteView = (ImageView) findOptionalView(R.id.iv_delete);

        private ImageView locateView = (ImageView) findOptionalView(R.id.iv_定位);

        private TextView sourceView = (TextView) findOptionalView(R.id.tv_来源);

        private TextView xView = (TextView) findOptionalView(R.id.tv_x);

        private TextView yView = (TextView) findOptionalView(R.id.tv_y);

        private TextView zView = (TextView) findOptionalView(R.id.tv_z);

        private LinearLayout layoutView = (LinearLayout) findOptionalView(R.id.ll_item);

        protected RecordViewHolder(View view) {
            super(view);
        }
    }
}
