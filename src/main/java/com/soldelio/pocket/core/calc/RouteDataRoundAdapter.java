/*
 * Shows stored route data rounds as rows in a RecyclerView. Each row's view holder looks up four
 * text views once, and bindItem fills them from the round: the title from its code, the date from
 * a relative span of its end time, an optional subtitle from its round number, and a status line
 * from its finished flag. Any exception while binding is logged, and the row keeps whatever was
 * set before the failure.
 */
package com.soldelio.pocket.core.calc;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldelio.pocket.R;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.common.format.ElapsedTimes;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.widget.adapter.BaseViewHolder;

/**
 * 路线数据轮次适配器
 */
public final class RouteDataRoundAdapter extends BaseRecyclerAdapter {

    public RouteDataRoundAdapter(Context context) {
        super(context, 0);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated with attach set to false because RecyclerView attaches rows itself;
        // the layout must supply the four ids the holder looks up.
        return new RouteDataRoundViewHolder(inflater.inflate(R.layout.route_data_round_item, parent, false));
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder viewHolder, Object item, int pos) {

        // Both casts assume list items are RouteDataRound and holders come from
        // createItemViewHolder; a mismatch throws before the try, so it is not logged here.
        RouteDataRound routeDataRound = (RouteDataRound)item;
        RouteDataRoundViewHolder holder = (RouteDataRoundViewHolder)viewHolder;
        try {
            holder.titleView.setText(routeDataRound.code);

            holder.dateView.setText(ElapsedTimes.relativeTimeSpan(routeDataRound.endTime));

            // A null or zero roundNo hides the subtitle with GONE so it takes no space; roundNo 3
            // shows the formatted total string for 3 followed by the station string.
            if (routeDataRound.roundNo == null || routeDataRound.roundNo.equals(0)) {
                holder.subtitleView.setText("");
                holder.subtitleView.setVisibility(View.GONE);
            } else {
                holder.subtitleView.setText(context.getString(R.string.total_size_number, routeDataRound.roundNo) + context.getString(R.string.station));
                holder.subtitleView.setVisibility(View.VISIBLE);
            }

            // Text is set only when finished is exactly false; null or true clear it.
            if (routeDataRound.finished != null && !routeDataRound.finished) {
                holder.uploadedView.setText(R.string.route_data_round_achievement);
            } else {
                holder.uploadedView.setText("");
            }

        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    /**
     * Fields are package-private so bindItem reads them directly, with no findViewById on each
     * bind.
     */
    public final static class RouteDataRoundViewHolder extends BaseViewHolder {
        TextView titleView;
        TextView dateView;
        TextView subtitleView;
        TextView uploadedView;

        protected RouteDataRoundViewHolder(View itemView) {
            super(itemView);

            this.titleView = (TextView) itemView.findViewById(R.id.tv_title);
            this.dateView = (TextView) itemView.findViewById(R.id.tv_update_date);
            this.subtitleView = (TextView) itemView.findViewById(R.id.tv_subtitle);
            this.uploadedView = (TextView) itemView.findViewById(R.id.tv_uploaded);
        }
    }
}
