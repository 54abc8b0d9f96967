/*
 * Recycler adapter for practice stations. Each row, inflated from list_station_item_lian_xi, shows
 * the station name, a relative start time, an optional survey point count, and either an upload
 * icon or an uploaded label. Delete, upload and export taps are forwarded to the
 * ItemActionListener2 with the row's station. The round passed at construction is read on every
 * bind, and the whole binding is wrapped so that a failure is logged rather than thrown.
 */
package com.soldelio.pocket.core.route.station;

import android.content.Context;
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
import com.soldelio.pocket.common.format.ElapsedTimes;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.widget.adapter.BaseViewHolder;

public final class PracticeStationAdapter extends BaseRecyclerAdapter {
    /**
     * Round the stations belong to; its finished flag is read on each bind.
     */
    RouteDataRound round;
    /**
     * Receiver for delete, upload and export taps; if it is null, those icons do nothing.
     */
    ItemActionListener2<SurveyStation> listener;

    public PracticeStationAdapter(Context context, RouteDataRound round, ItemActionListener2<SurveyStation> listener) {
        super(context, 0);
        this.round = round;
        this.listener = listener;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.list_station_item_lian_xi, parent, false);
        return new PracticeViewHolder(itemView);
    }


    @Override
    public final void onBindItem(RecyclerView.ViewHolder viewHolder, Object item, int position) {
        final SurveyStation station = (SurveyStation) item;
        PracticeViewHolder vh = (PracticeViewHolder) viewHolder;
        // Any exception during binding is logged and stops the remaining steps, so a failing row
        // can keep the values and click handlers from the item it showed before.
        try {
            vh.titleView.setText(station.name);
            // A missing start time clears the date text instead of leaving a recycled row's old
            // value.
            if (station.startTime != null)
                vh.createDateView.setText(ElapsedTimes.relativeTimeSpan(station.startTime));
            else
                vh.createDateView.setText("");

            StringBuilder subtitleText = new StringBuilder();
            // A level of null or 0 adds no text; for example, level 5 gives the total string, then
            // 5, then the survey_point string.
            if (station.level != null && !station.level.equals(0)) {
                subtitleText.append(context.getString(R.string.total)).append(String.valueOf(station.level)).append(context.getString(R.string.survey_point));
            }

            // Visibility follows the built text, so the subtitle is hidden exactly when no count
            // was appended.
            if (subtitleText.length() > 0) {
                vh.subtitleView.setVisibility(View.VISIBLE);
            } else {
                vh.subtitleView.setVisibility(View.GONE);
            }
            vh.subtitleView.setText(subtitleText.toString());

            // Boolean.TRUE.equals treats a null finished flag as unfinished. Both branches then
            // choose by SurveyStationHelper.isActive alone: active stations show the upload icon,
            // and others show the uploaded label.
            if (Boolean.TRUE.equals(round.finished)) {
                if (SurveyStationHelper.isActive(station)) {
                    vh.uploadedView.setVisibility(View.GONE);
                    vh.uploadIcon.setVisibility(View.VISIBLE);
                } else {
                    vh.uploadedView.setVisibility(View.VISIBLE);
                    vh.uploadedView.setText(R.string.uploaded);
                    vh.uploadIcon.setVisibility(View.GONE);
                }
            } else {
                if (SurveyStationHelper.isActive(station)) {
                    vh.uploadedView.setVisibility(View.GONE);
                    vh.uploadIcon.setVisibility(View.VISIBLE);
                } else {
                    vh.uploadedView.setVisibility(View.VISIBLE);
                    vh.uploadedView.setText(R.string.uploaded);
                    vh.uploadIcon.setVisibility(View.GONE);
                }
            }

            // Handlers are reattached on every bind, so each one captures the station now shown in
            // this row.
            vh.deleteIcon.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    if (listener != null) {
                        listener.onDelete(station);
                    }
                }
            });

            vh.uploadIcon.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    if (listener != null) {
                        listener.onUpload(station);
                    }
                }
            });

            vh.exportIcon.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    if (listener != null) {
                        listener.onExport(station);
                    }
                }
            });

        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    /**
     * Views are looked up once in field initializers, which run after super(itemView) returns.
     */
    public static final class PracticeViewHolder extends BaseViewHolder {
        protected PracticeViewHolder(View itemView) {
            super(itemView);
        }

        private LinearLayout recordLayout = (LinearLayout) findOptionalView(R.id.ll_record);
        private TextView titleView = (TextView) findOptionalView(R.id.tv_title);
        private TextView createDateView = (TextView) findOptionalView(R.id.tv_create_date);
        private TextView subtitleView = (TextView) findOptionalView(R.id.tv_subtitle);
        private ImageView exportIcon = (ImageView) findOptionalView(R.id.iv_export);
        private ImageView uploadIcon = (ImageView) findOptionalView(R.id.iv_upload);
        private TextView uploadedView = (TextView) findOptionalView(R.id.tv_uploaded);
        private ImageView deleteIcon = (ImageView) findOptionalView(R.id.iv_delete);
    }
}
