/*
 * Renders TotalStationRecord rows, each holding a left and a right Record, as text laid out by a
 * mode string. Mode "1" shows the horizontal angle, vertical angle and slope distance for each
 * side, with a line giving the angle difference and the slope-distance difference. Mode "2" shows
 * the horizontal angle and horizontal distance, with the difference computed on horizontal
 * distance. Mode "3" shows north, east and height with no difference line. Every label and unit
 * text is resolved once in the constructor, so the formatters only join strings. A missing value
 * is printed as the separator text, so each column keeps its position.
 */
package com.soldelio.pocket.ui.totalstation.adapter;

import com.google.common.base.Strings;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldelio.pocket.R;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.model.Record;
import com.soldelio.pocket.model.totalstation.TotalStationRecord;
import com.soldelio.pocket.util.NumberFormatter;
import com.soldelio.pocket.widget.adapter.BaseViewHolder;
import com.soldelio.model.survey.CoordUtil;

public final class TotalStationRecordAdapter3 extends BaseRecyclerAdapter
{

    /**
     * Read on every bind, so changing it affects only rows bound afterwards; any value other than
     * "1", "2" or "3" leaves the three record lines as the recycled row had them.
     */
    public String mode;

    /**
     * Prefix for the angle-difference part of the difference line.
     */
    private String angleDiffLabel;

    /**
     * Prefix for the distance-difference part of the difference line.
     */
    private String distDiffLabel;

    private String unitMm;
    private String unitMeter;
    private String unitSecond;

    private String horizontalLabel;
    private String verticalLabel;
    private String slopeDistLabel;
    private String horizontalDistLabel;

    private String northLabel;
    private String eastLabel;
    private String elevationLabel;

    private String pointHeightLabel;
    private String prismNumLabel;

    /**
     * separatorText fills the place of any missing value, while spaceText goes between parts and
     * also serves as the empty reflector text.
     */
    private String separatorText;
    private String spaceText;

    /**
     * pointHeightLabel joins the point-height text and a colon resource, and is shown when a
     * record has no reflector height.
     */
    public TotalStationRecordAdapter3(Context context, String mode)
    {
        super(context, 0);
        this.mode = mode;
        angleDiffLabel = context.getString(R.string.record_adapter_2c);
        distDiffLabel = context.getString(R.string.record_adapter_2d);
        unitMm = context.getString(R.string.unit_mm);
        unitMeter = context.getString(R.string.unit_meter);
        unitSecond = context.getString(R.string.unit_second);

        horizontalLabel = context.getString(R.string.record_adapter_h);
        verticalLabel = context.getString(R.string.record_adapter_v);
        slopeDistLabel = context.getString(R.string.record_adapter_sd);
        horizontalDistLabel = context.getString(R.string.record_adapter_hd);

        northLabel = context.getString(R.string.record_adapter_n);
        eastLabel = context.getString(R.string.record_adapter_e);
        elevationLabel = context.getString(R.string.record_adapter_z);
        separatorText = context.getString(R.string.record_adapter_splite);
        spaceText = context.getString(R.string.record_adapter_space);
        pointHeightLabel = context.getString(R.string.point_height)+context.getString(R.string.colon);
        prismNumLabel = context.getString(R.string.measure_field_prism_num);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType)
    {
        return new RecordViewHolder(mInflater.inflate(R.layout.record_item, parent, false));
    }

    @Override
    public final void onBindItemViewHolder(RecyclerView.ViewHolder holder, Object data, int position)
    {
        TotalStationRecord record = (TotalStationRecord) data;
        RecordViewHolder viewHolder = (RecordViewHolder) holder;
        try
        {
            viewHolder.titleView.setText(record.title);
            switch (mode)
            {
                // Mode 1 compares slope distances, so useSlopeDistance is true here.
                case "1":
                    viewHolder.leftRecordView.setText(formatHorizontalRecord(record.leftRecord));
                    viewHolder.rightRecordView.setText(formatHorizontalRecord(record.rightRecord));
                    String format = formatDifference(record.leftRecord, record.rightRecord, true);
                    // formatDifference returns null when either side is missing, and that hides
                    // the difference line.
                    if (Strings.isNullOrEmpty(format))
                    {
                        viewHolder.recordDiffView.setVisibility(View.GONE);
                    } else
                    {
                        viewHolder.recordDiffView.setVisibility(View.VISIBLE);
                        viewHolder.recordDiffView.setText(format);
                    }
                    break;
                case "2":
                    // Mode 2 compares horizontal distances, so useSlopeDistance is false here.
                    viewHolder.leftRecordView.setText(formatAngleDistance(record.leftRecord));
                    viewHolder.rightRecordView.setText(formatAngleDistance(record.rightRecord));
                    String angleDiff = formatDifference(record.leftRecord, record.rightRecord, false);
                    if (Strings.isNullOrEmpty(angleDiff))
                    {
                        viewHolder.recordDiffView.setVisibility(View.GONE);
                    } else
                    {
                        viewHolder.recordDiffView.setVisibility(View.VISIBLE);
                        viewHolder.recordDiffView.setText(angleDiff);
                    }
                    break;
                case "3":
                    viewHolder.leftRecordView.setText(formatCoordinates(record.leftRecord));
                    viewHolder.rightRecordView.setText(formatCoordinates(record.rightRecord));
                    // Coordinates have no difference line, so this mode always hides it.
                    viewHolder.recordDiffView.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }

            // A null reflector shows spaceText, which clears any text left from a reused row.
            if (record.reflector != null)
            {
                viewHolder.reflectorView.setText(record.reflector);
            } else
            {
                viewHolder.reflectorView.setText(spaceText);
            }
            // A height is shown with the metre unit, so "1.5" becomes "1.5" followed by unitMeter;
            // without one the point-height label is shown.
            if (!Strings.isNullOrEmpty(record.reflectorHeight))
            {
                viewHolder.reflectorHeightView.setText(record.reflectorHeight + unitMeter);
            } else
            {
                viewHolder.reflectorHeightView.setText(pointHeightLabel);
            }
            // A missing prism number shows the prism-number label instead.
            if (!Strings.isNullOrEmpty(record.prismNum))
            {
                viewHolder.prismNumView.setText(record.prismNum);
            } else
            {
                viewHolder.prismNumView.setText(prismNumLabel);
            }
            // reasonCode "0" counts as no reason, like null or empty; any other code shows the
            // reason text, not the code.
            if (Strings.isNullOrEmpty(record.reasonCode) || record.reasonCode.equals("0"))
            {
                viewHolder.reasonView.setVisibility(View.GONE);
            } else
            {
                viewHolder.reasonView.setVisibility(View.VISIBLE);
                viewHolder.reasonView.setText(record.reason);
            }
            // Both branches set the background, because a reused holder may keep the pressed
            // colour of a selected record.
            if (record.selected)
            {
                viewHolder.layoutView.
                        setBackgroundColor(ContextCompat.
                                getColor(mContext,
                                        R.color.list_item_background_pressed));
            } else
            {
                viewHolder.layoutView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            }
        } catch (Exception exception)
        {
        }
    }

    /**
     * Joins three parts with spaceText: labelled horizontal angle, labelled vertical angle and
     * labelled slope distance. A missing part becomes separatorText, and a null record gives
     * separator, space, separator, space, separator so the columns still line up.
     */
    private String formatHorizontalRecord(Record record)
    {
        StringBuilder sb = new StringBuilder();
        if (record == null)
        {
            sb.append(separatorText);
            sb.append(spaceText);
            sb.append(separatorText);
            sb.append(spaceText);
            sb.append(separatorText);
        } else
        {
            if (record.horizontalAngle == null)
            {
                sb.append(separatorText);
            } else
            {
                sb.append(horizontalLabel);
                sb.append(CoordUtil.formatDmsSymbols(record.horizontalAngle));
            }
            sb.append(spaceText);
            if (record.verticalAngle == null)
            {
                sb.append(separatorText);
            } else
            {
                sb.append(verticalLabel);
                sb.append(CoordUtil.formatDmsSymbols(record.verticalAngle));
            }
            sb.append(spaceText);
            if (record.slopeDistance == null)
            {
                sb.append(separatorText);
            } else
            {
                sb.append(slopeDistLabel);
                // Four decimals, so 123.45678 prints as 123.4568.
                sb.append(String.format("%.4f", record.slopeDistance));
            }
        }
        return sb.toString();
    }

    /**
     * 格式化坐标记录
     *
     * @param record 记录对象 {@link Record}
     * @return 坐标
     */
    private String formatCoordinates(Record record)
    {
        // Same layout as the horizontal formatter, but with north, east and height at five
        // decimals; 3456.123456 prints as 3456.12346.
        StringBuilder sb = new StringBuilder();
        if (record == null)
        {
            sb.append(separatorText);
            sb.append(spaceText);
            sb.append(separatorText);
            sb.append(spaceText);
            sb.append(separatorText);
        } else
        {
            if (record.north == null)
            {
                sb.append(separatorText);
            } else
            {
                sb.append(northLabel);
                sb.append(String.format("%.5f", record.north));
            }
            sb.append(spaceText);
            if (record.east == null)
            {
                sb.append(separatorText);
            } else
            {
                sb.append(eastLabel);
                sb.append(String.format("%.5f", record.east));
            }
            sb.append(spaceText);
            if (record.height == null)
            {
                sb.append(separatorText);
            } else
            {
                sb.append(elevationLabel);
                sb.append(String.format("%.5f", record.height));
            }
        }
        return sb.toString();
    }

    /**
     * 格式化角度和距离记录
     *
     * @param record 记录对象 {@link Record}
     * @return 结果
     */
    private String formatAngleDistance(Record record)
    {
        // A null record yields only two separator slots, since this layout has two columns.
        StringBuilder sb = new StringBuilder();
        if (record == null)
        {
            sb.append(separatorText);
            sb.append(spaceText);
            sb.append(separatorText);
        } else
        {
            if (record.horizontalAngle == null)
            {
                sb.append(separatorText);
            } else
            {
                // The angle text is padded to 13 characters so the distance column lines up across
                // rows; longer text is kept as is.
                sb.append(Strings.padEnd(CoordUtil.formatDmsSymbols(record.horizontalAngle), 13, ' '));
            }
            sb.append("    ");
            if (record.horizontalDistance == null)
            {
                sb.append(separatorText);
            } else
            {
                // Horizontal distance is printed at four decimals, so 52.10004 shows as 52.1000.
                sb.append(String.format("%.4f", record.horizontalDistance));
            }
        }
        return sb.toString();
    }

    /**
     * 格式化差值
     *
     * @param leftRecord       第一盘
     * @param rightRecord      第二盘
     * @param useSlopeDistance 为 true 时比较斜距，否则比较平距
     * @return 差值，任一记录为空时返回 null
     */
    private String formatDifference(Record leftRecord, Record rightRecord, Boolean useSlopeDistance)
    {
        StringBuilder sb = new StringBuilder();
        // A single missing side makes the whole difference null, which the bind step turns into a
        // hidden line.
        if (leftRecord == null || rightRecord == null)
        {
            return null;
        }

        // A missing angle on either side still fills the padded column with spaceText, so the
        // distance difference keeps its position.
        if (leftRecord.horizontalAngle == null
                || rightRecord.horizontalAngle == null)
        {
            sb.append(padLabel(spaceText));
        } else
        {
            Double diff = leftRecord.horizontalAngle - rightRecord.horizontalAngle;
            // Takes half a turn off the raw difference, moving it toward zero: left 190.0005 and
            // right 10.0 give 180.0005 and then 0.0005, while left 10.0 and right 190.0 give
            // -180.0 and then 0.0.
            Double finalAngleDiff = diff > 0 ? (diff - 180d) : (diff + 180d);
            sb.append(padLabel(angleDiffLabel + CoordUtil.formatSeconds(finalAngleDiff) + unitSecond));
        }
        sb.append("    ");

        // Either branch subtracts right from left and multiplies by 1000 before formatMillimeters;
        // 100.2345 and 100.2330 give about 1.5.
        if (useSlopeDistance)
        {
            if (leftRecord.slopeDistance == null || rightRecord.slopeDistance == null)
            {
                sb.append(spaceText);
            } else
            {
                sb.append(distDiffLabel);
                sb.append(NumberFormatter.formatMillimeters((leftRecord.slopeDistance - rightRecord.slopeDistance) * 1000));
                sb.append(unitMm);
            }
        } else
        {
            if (leftRecord.horizontalDistance == null || rightRecord.horizontalDistance == null)
            {
                sb.append(spaceText);
            } else
            {
                sb.append(distDiffLabel);
                sb.append(NumberFormatter.formatMillimeters((leftRecord.horizontalDistance - rightRecord.horizontalDistance) * 1000));
                sb.append(unitMm);
            }
        }
        return sb.toString();
    }

    /**
     * Pads with trailing spaces to 18 characters so the distance difference starts in the same
     * column; labels already longer are returned unchanged.
     */
    private static String padLabel(@NonNull String label)
    {
        return Strings.padEnd(label, 18,' ');
    }

    public static final class RecordViewHolder extends BaseViewHolder                    //BaseViewHolder 是一个封装好了的ViewHolder
    {
        private TextView titleView;
        private TextView reflectorView;
        private TextView reflectorHeightView;
        private TextView prismNumView;
        private TextView leftRecordView;
        private TextView rightRecordView;
        private TextView recordDiffView;
        private TextView reasonView;
        private View layoutView;

        /**
         * Looks up each view once per holder; layoutView stays a plain View because only its
         * background is changed.
         */
        protected RecordViewHolder(View itemView)
        {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            reflectorView = (TextView) itemView.findViewById(R.id.tv_reflector);
            reflectorHeightView = (TextView) itemView.findViewById(R.id.tv_reflector_height);
            prismNumView = (TextView) itemView.findViewById(R.id.tv_prism_num);
            leftRecordView = (TextView) itemView.findViewById(R.id.tv_left_record);
            rightRecordView = (TextView) itemView.findViewById(R.id.tv_right_record);
            recordDiffView = (TextView) itemView.findViewById(R.id.tv_record_diff);
            reasonView = (TextView) itemView.findViewById(R.id.tv_reason);
            layoutView = itemView.findViewById(R.id.ll_record);
        }
    }
}
