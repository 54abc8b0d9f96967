/*
 * Shows each ModelSection of a GPS station as one list row with its station period, start and end
 * times, antenna heights before and after, antenna position and a delete icon.
 * createItemViewHolder inflates the row layout into a GpsStationViewHolder, which looks up its
 * seven views once. bindViewHolder fills those views on every bind and sends delete taps to the
 * listener passed in at construction. The showDelete flag is also fixed at construction, so when
 * it is false the delete icon is hidden on every row.
 */
package com.soldelio.pocket.ui.gps;

import com.google.common.base.Strings;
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
import com.soldelio.pocket.common.format.DateTimes;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.domain.model.ModelBase;
import com.soldelio.pocket.util.NumberFormatter;
import com.soldelio.pocket.widget.adapter.BaseViewHolder;

public final class GpsStationAdapter
        extends BaseRecyclerAdapter<ModelBase.ModelSection> {
    /**
     * Receives delete taps for the bound section; when it is null, tapping the icon does nothing.
     */
    ItemActionListener2<ModelBase.ModelSection> listener;
    private boolean showDelete = true;

    public GpsStationAdapter(Context context,
                             ItemActionListener2<ModelBase.ModelSection> listener,
                             boolean showDelete) {
        super(context, 0);
        this.listener = listener;
        this.showDelete = showDelete;
    }

    @Override public final RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches rows itself; the parent only
        // supplies layout params.
        return new GpsStationViewHolder(inflater.inflate(R.layout.list_gps_kzdwygcjl,  parent, false));
    }


    @Override public final void bindViewHolder(RecyclerView.ViewHolder holder, ModelBase.ModelSection object, int position) {
        final ModelBase.ModelSection section = object;
        GpsStationViewHolder viewHolder = (GpsStationViewHolder) holder;
        try {
            // The icon is only ever hidden here, never made visible again; this holds because
            // showDelete cannot change during the adapter's life, so recycled rows never need
            // restoring.
            if (!showDelete) {
                viewHolder.deleteIcon.setVisibility(View.GONE);
            }
            viewHolder.stationNoText.setText(context.getString(R.string.gps_站时段号, section.stationPeriod));
            // A null or empty start time still shows the label, with an empty argument, so the
            // date formatter is never called on a missing value.
            if (Strings.isNullOrEmpty(section.startTime)) {
                viewHolder.startTimeText.setText(context.getString(R.string.gps_开始时间, ""));
            } else {
                viewHolder.startTimeText.setText(context.getString(R.string.gps_开始时间,
                        DateTimes.formatDateText(section.startTime)));
            }
            if (Strings.isNullOrEmpty(section.endTime)) {
                viewHolder.endTimeText.setText(context.getString(R.string.gps_结束时间, ""));
            } else {
                viewHolder.endTimeText.setText(context.getString(R.string.gps_结束时间,
                        DateTimes.formatDateText(section.endTime)));
            }
            // Both antenna heights go through NumberFormatter, while the position text is passed
            // through nullToEmpty so a missing value prints as blank.
            viewHolder.heightBeforeText.setText(context.getString(R.string.gps_天线高测前,
                    NumberFormatter.format(section.antennaHeightBefore)));
            viewHolder.heightAfterText.setText(context.getString(R.string.gps_天线高测后, NumberFormatter.format(section.antennaHeightAfter)));
            viewHolder.heightPositionText.setText(context.getString(R.string.gps_天线高测量位置, Strings.nullToEmpty(section.antennaPosition)));

            // A fresh listener is set on every bind, and it captures the final section, so a
            // recycled row deletes the section it shows now, not one bound earlier; the debouncing
            // base drops rapid repeated taps.
            viewHolder.deleteIcon.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View v) {
                    if (listener != null) {
                        listener.onItemDelete(section);
                    }
                }
            });
        } catch (Exception e) {
            // Any failure while binding is logged and leaves the row partly filled, rather than
            // stopping the list from drawing.
            Log2.logException(e);
        }
    }

    /**
     * Holds the row's seven views, looked up once in the constructor so bindViewHolder never
     * searches the view tree again.
     */
    public static final class GpsStationViewHolder extends BaseViewHolder {
        private TextView stationNoText;
        private TextView startTimeText;
        private TextView endTimeText;
        private TextView heightBeforeText;
        private TextView heightAfterText;
        private TextView heightPositionText;
        private ImageView deleteIcon;

        protected GpsStationViewHolder(View view) {
            super(view);

            stationNoText = (TextView) this.findView(R.id.tv_站时段号);
            startTimeText = (TextView) this.findView(R.id.tv_开始时间);
            endTimeText = (TextView) this.findView(R.id.tv_结束时间);
            heightBeforeText = (TextView) this.findView(R.id.tv_天线高_测前);
            heightAfterText = (TextView) this.findView(R.id.tv_天线高_测后);
            heightPositionText = (TextView) this.findView(R.id.tv_天线高_测量位置);
            deleteIcon = (ImageView) this.findView(R.id.iv_delete);
        }
    }
}
