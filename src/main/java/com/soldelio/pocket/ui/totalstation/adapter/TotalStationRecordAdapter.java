/*
 * Lists distance records, one row each, showing survey time, left and right distance in metres,
 * and their difference in millimetres. Each side has a clear icon that opens a delete
 * confirmation. On confirm, that side's distance and raw value are set to null, the list is
 * redrawn, and the listener gets the record's name. The selected field is shared scratch state
 * that bindViewHolder and both click handlers overwrite with the record they are working on.
 */
package com.soldelio.pocket.ui.totalstation.adapter;

import com.google.common.base.Strings;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.soldelio.pocket.R;
import com.soldelio.pocket.core.measure.model.TotalStationHelper;
import com.soldelio.pocket.database.greendao.entity.TotalStationRecordEntity;
import com.soldelio.pocket.util.MaterialDialogs;
import com.soldelio.pocket.util.NumberFormatter;

import java.util.List;

public final class TotalStationRecordAdapter extends RecyclerView.Adapter {
    /**
     * Holds the caller's list by reference; changes the caller makes appear after a notify call.
     */
    public List<TotalStationRecordEntity> records;
    /**
     * Record being bound or clicked, reassigned on every bind and every clear-icon tap, so it
     * refers to the right record only within one call.
     */
    TotalStationRecordEntity selected;
    RecordActionListener listener;
    Context context;

    /**
     * Called after a side has been cleared in memory, with that record's name. The confirm
     * handlers call it without a null check.
     */
    public interface RecordActionListener {
        void onLeftClear(String name);
        void onRightClear(String name);
    }

    public TotalStationRecordAdapter(Context context, RecordActionListener listener,
                                     List<TotalStationRecordEntity> records) {
        this.listener = listener;
        this.records = records;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null records list makes this throw NullPointerException.
        return records.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        final View view = LayoutInflater.from(context).inflate(R.layout.item_measure_distance, parent, false);
        return new RecordViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final RecordViewHolder vh = (RecordViewHolder) holder;
        // Any exception while binding is swallowed silently, leaving the row with whatever the
        // recycled holder showed.
        try {

            selected = records.get(position);

            vh.timeView.setText(NumberFormatter.formatNumber(selected.surveyTime));
            if (selected.leftDistance == null) {
                // A missing distance shows the placeholder string, right-padded with spaces to 19
                // characters unless it is already longer.
                vh.leftDistanceView.setText(Strings.padEnd(context.getString(R.string
                        .record_adapter_splite),19, ' '));
            } else {
                vh.leftDistanceView.setText(NumberFormatter.formatNumber(selected.leftDistance) +
                        context.getString(R.string.unit_meter));
            }
            // The bind-time position is stored on the icon and read back when tapped.
            vh.leftClearIcon.setTag(position);
            vh.leftClearIcon.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(final View view) {
                    int pos = (int) view.getTag();
                    // Reloads the record by the tagged position and keeps it in a final local, so
                    // confirming clears that record even if selected changes before the user
                    // answers.
                    final TotalStationRecordEntity record = selected = records.get(pos);
                    MaterialDialogs.createDeleteDialog(context)
                            .content(context.getString(R.string.delete) + selected.code +
                                    TotalStationHelper.getSurveyTimeTip(context,
                                            selected.surveyTime) + context.getString(R.string.measure_field_name_left)+context.getString(R.string.survey_data))
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // Only the in-memory record changes here; the listener is told
                                    // afterwards by name.
                                    record.leftDistance = null;
                                    record.leftRaw = null;
                                    // A full redraw refreshes this row's distance and its
                                    // difference column.
                                    notifyDataSetChanged();
                                    listener.onLeftClear(record.name);
                                }
                            })
                            .show();
                }
            });

            if (selected.rightDistance == null) {
                vh.rightDistanceView.setText(Strings.padEnd(context.getString(R.string
                        .record_adapter_splite),19, ' '));
            } else {
                vh.rightDistanceView.setText(NumberFormatter.formatNumber(selected.rightDistance) +
                        context.getString(R.string.unit_meter));
            }
            vh.rightClearIcon.setTag(position);
            vh.rightClearIcon.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(final View view) {
                    int pos = (int) view.getTag();
                    // Same lookup as the left side, so the confirm callback clears the right side
                    // of the tapped record.
                    final TotalStationRecordEntity record = selected = records.get(pos);
                    MaterialDialogs.createDeleteDialog(context)
                            .content(context.getString(R.string.delete) + selected.code +
                                    TotalStationHelper.getSurveyTimeTip(context,
                                            selected.surveyTime) + context.getString(R.string.measure_field_name_right)+context.getString(R.string.survey_data))
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    record.rightDistance = null;
                                    record.rightRaw = null;
                                    notifyDataSetChanged();
                                    listener.onRightClear(record.name);
                                }
                            })
                            .show();
                }
            });

            // A difference is shown only when both sides exist. (left − right) × 1000 converts
            // metres to millimetres, for example 12.3456 m and 12.3400 m give 5.6 before
            // formatRounded.
            if (selected.leftDistance != null && selected.rightDistance != null) {
                vh.diffView.setText(NumberFormatter.formatRounded((selected.leftDistance - selected
                        .rightDistance) * 1000.d) + context.getString(R.string.unit_mm));
            } else {
                vh.diffView.setText("");
            }

        } catch (Exception ignore) {
        }
    }

    /**
     * Views of one row, found once when the holder is created.
     */
    final class RecordViewHolder extends RecyclerView.ViewHolder {
        private TextView timeView;
        private TextView leftDistanceView;
        private ImageView leftClearIcon;
        private TextView rightDistanceView;
        private ImageView rightClearIcon;
        private TextView diffView;

        TotalStationRecordAdapter owner;

        RecordViewHolder(TotalStationRecordAdapter owner, View itemView) {
            super(itemView);
            this.owner = owner;
            final View view = itemView;
            timeView = (TextView) view.findViewById(R.id.tv_survey_time);
            leftDistanceView = (TextView) view.findViewById(R.id.tv_left_distance);
            leftClearIcon = (ImageView) view.findViewById(R.id.left_clear);
            rightDistanceView = (TextView) view.findViewById(R.id.tv_right_distance);
            rightClearIcon = (ImageView) view.findViewById(R.id.right_clear);
            diffView = (TextView) view.findViewById(R.id.tv_diff);
        }
    }
}
