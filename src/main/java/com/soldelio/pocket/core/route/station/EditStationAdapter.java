/*
 * Station list adapter for editing. Rows use the list_station_item_dg layout, hide the copy icon
 * and show edit, connect and list icons. Edit clicks go to the item listener's onEdit, while
 * connect and list clicks go to the separate StationActionListener. onBindItem routes every item
 * to bindStation, which first lets the parent fill the shared row fields.
 */
package com.soldelio.pocket.core.route.station;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;

import com.soldelio.pocket.R;
import com.soldelio.pocket.base.callback.ItemActionListener2;
import com.soldelio.pocket.base.callback.StationActionListener;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;

public final class EditStationAdapter extends StationListAdapter {
    /**
     * Receiver for connect and list clicks; it may be null, in which case those clicks do nothing.
     */
    StationActionListener<SurveyStation> editListener;

    public EditStationAdapter(Context context, RouteDataRound round, ItemActionListener2<SurveyStation> listener, StationActionListener<SurveyStation> editListener) {
        super(context, round, listener);
        this.editListener = editListener;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.list_station_item_dg, parent, false);
        // bindStation casts holders to EditViewHolder, so every holder this adapter binds must be
        // created here.
        return new EditViewHolder(itemView);
    }

    @Override
    protected final void bindStation(RecyclerView.ViewHolder holder, final SurveyStation station) {
        // Fills the shared row fields through the parent's fillStationItem before the icon setup
        // below.
        super.fillStationItem((StationViewHolder) holder, station);
        final EditViewHolder vh = (EditViewHolder) holder;

        vh.copyIcon.setVisibility(View.GONE);

        vh.editIcon.setVisibility(View.VISIBLE);
        // Listener checks happen at click time, so a null listener just makes the icon inert;
        // DebouncingOnClickListener drops rapid repeat taps.
        vh.editIcon.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (listener != null) {
                    listener.onEdit(station);
                }
            }
        });


        vh.connectIcon.setVisibility(View.VISIBLE);
        vh.connectIcon.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (editListener != null) {
                    editListener.onConnectClick(station);
                }
            }
        });

        vh.listIcon.setVisibility(View.VISIBLE);
        vh.listIcon.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (editListener != null) {
                    editListener.onListClick(station);
                }
            }
        });
    }

    public static final class EditViewHolder extends StationViewHolder {
        protected EditViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Field initializers run after super(itemView) returns, so this lookup happens once per
         * inflated row.
         */
        protected ImageView editIcon = (ImageView) findOptionalView(R.id.iv_edit);
    }

    @Override
    public final void onBindItem(RecyclerView.ViewHolder viewHolder, Object item, int position) {
        bindStation(viewHolder, (SurveyStation) item);
    }
}
