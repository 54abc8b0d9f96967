/*
 * Recycler adapter for the survey stations of a round. Each row from list_station_item shows the
 * name with any available X, Y and Z coordinates, a relative start time, an optional survey point
 * count, and an upload icon or uploaded label. Delete, upload, export and copy taps are forwarded
 * to the ItemActionListener2 with the row's station. Row views are resolved once in
 * StationItemViewHolder and refilled on every bind.
 */
package com.soldelio.pocket.core.route.station;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.soldelio.pocket.R;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.base.callback.ItemActionListener2;
import com.soldelio.pocket.common.format.ElapsedTimes;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.util.NumberFormatter;
import com.soldelio.pocket.widget.adapter.BaseViewHolder;

public final class StationAdapter extends BaseRecyclerAdapter {
    /**
     * Round read on each bind; its finished flag is unboxed directly, so binding needs it to be
     * non-null.
     */
    RouteDataRound round;
    /**
     * Receiver for row taps; it is checked for null at tap time.
     */
    ItemActionListener2<SurveyStation> listener;
    public StationAdapter(Context context, RouteDataRound round, ItemActionListener2<SurveyStation> listener) {
        super(context, 0);
        this.round = round;
        this.listener = listener;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.list_station_item, parent, false);
        return new StationItemViewHolder(itemView);
    }

    @Override
    public final void onBindItem(RecyclerView.ViewHolder viewHolder, Object item, int position) {
        final SurveyStation station = (SurveyStation) item;
        StationItemViewHolder vh = (StationItemViewHolder) viewHolder;
        // Each coordinate string stays empty when its value is null; Y and Z carry three leading
        // spaces as separators.
        String xString = "";
        String yString = "";
        String zString = "";

        if (station.x != null) {
            xString += "X:" + NumberFormatter.format(station.x);
        }

        if (station.y != null) {
            yString += "   Y:" + NumberFormatter.format(station.y);
        }

        if (station.z != null) {
            zString += "   Z:" + NumberFormatter.format(station.z);
        }

        // Only X and Y decide whether the bracket is shown, so a station with only Z shows its
        // bare name. Example: name S1 with x and z set shows S1   (X:<x>   Z:<z>), with the
        // formatted values coming from NumberFormatter.
        if (xString.length() > 0 || yString.length() > 0) {
            vh.titleView.setText(station.name + "   (" + xString + yString + zString + ")");
        } else {
            vh.titleView.setText(station.name);
        }

        vh.createDateView.setText(ElapsedTimes.relativeTimeSpan(station.startTime));
        // A null or zero level clears and hides the subtitle, so a recycled row does not keep an
        // old count. Otherwise, for example, level 12 shows the total string, then 12, then the
        // survey_point string.
        if (station.level != null && !station.level.equals(0)) {
            vh.subtitleView.setText(context.getString(R.string.total) + station.level + context.getString(R.string.survey_point));
            vh.subtitleView.setVisibility(View.VISIBLE);
        } else {
            vh.subtitleView.setText("");
            vh.subtitleView.setVisibility(View.GONE);
        }

        // Both branches choose by SurveyStationHelper.isActive: an active station shows the upload
        // icon and hides the label, and otherwise the uploaded label replaces the icon.
        if (round.finished) {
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

        // New debounced handlers are set on each bind so the captured station matches the row
        // currently shown; the listener null check happens at tap time.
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

        vh.copyIcon.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (listener != null) {
                    listener.onCopy(station);
                }
            }
        });
    }

    /**
     * Looks up the eight row views once per inflated row, so onBindItem only sets their content.
     */
    public static final class StationItemViewHolder extends BaseViewHolder {
        protected StationItemViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            createDateView = (TextView) itemView.findViewById(R.id.tv_create_date);
            subtitleView = (TextView) itemView.findViewById(R.id.tv_subtitle);
            uploadedView = (TextView) itemView.findViewById(R.id.tv_uploaded);
            deleteIcon = (ImageView) itemView.findViewById(R.id.iv_delete);
            uploadIcon = (ImageView) itemView.findViewById(R.id.iv_upload);
            exportIcon = (ImageView) itemView.findViewById(R.id.iv_export);
            copyIcon = (ImageView) itemView.findViewById(R.id.iv_copy);
        }

        protected TextView titleView;
        protected TextView createDateView;
        protected TextView subtitleView;
        protected TextView uploadedView;
        protected ImageView deleteIcon;
        protected ImageView uploadIcon;
        protected ImageView exportIcon;
        protected ImageView copyIcon;
    }
}
