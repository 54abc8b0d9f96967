/*
 * Binds saved route rounds into RecyclerView rows. createItemViewHolder inflates a row and caches
 * its views in RouteRoundViewHolder. bindItem then fills those views from one RouteDataRound and
 * sends delete taps to the listener given at construction.
 */
package com.soldelio.pocket.core.calc;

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
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.widget.adapter.BaseViewHolder;

public final class RouteRoundAdapter extends BaseRecyclerAdapter{

    /**
     * Receives delete taps; when null, taps do nothing.
     */
    ItemActionListener2<RouteDataRound> listener;

    public RouteRoundAdapter(Context context, ItemActionListener2<RouteDataRound> listener) {
        super(context, 0);
        this.listener = listener;
    }


    @Override
    public final  void bindItem(RecyclerView.ViewHolder holder, Object itemData, int position) {

        // Items must be RouteDataRound and holders must come from createItemViewHolder, or these
        // casts throw ClassCastException outside the try below.
        final RouteDataRound round = (RouteDataRound) itemData;

        final RouteRoundViewHolder roundViewHolder = (RouteRoundViewHolder) holder;

        try {

            // The round's code is the title; rounds built by RouteRoundUtils.createRound hold
            // their formatted start time there.
            roundViewHolder.titleView.setText(round.code);

            roundViewHolder.updateDateView.setText(ElapsedTimes.relativeTimeSpan(round.endTime));

            // The subtitle shows only for a non-zero count. For example, roundNo 4 becomes the
            // total_size_number string formatted with 4, followed by the station string. A null or
            // 0 count hides the view so the row collapses.
            if(round.roundNo != null && !round.roundNo.equals(0)){
                roundViewHolder.subtitleView.setText(context.getString(R.string.total_size_number, round.roundNo) + context.getString(R.string.station));
                roundViewHolder.subtitleView.setVisibility(View.VISIBLE);
            }
            else{
                // The text is cleared as well as hidden so a recycled row keeps no text from an
                // earlier round.
                roundViewHolder.subtitleView.setText("");
                roundViewHolder.subtitleView.setVisibility(View.GONE);
            }



            // Only an explicit false shows the label; true and null both clear it.
            if(round.finished != null && round.finished == false){
                roundViewHolder.uploadedView.setText(R.string.route_data_round_achievement);
            }
            else{
                roundViewHolder.uploadedView.setText("");
            }

            // A new listener is set on each bind so a recycled row deletes the round it now shows.
            // It is debounced, so a fast double tap gives one callback.
            roundViewHolder.deleteIcon.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    if (listener != null)
                        listener.onDelete(round);
                }
            });

        }catch (Exception e){
            // Binding errors are logged and swallowed, so the row may stay partly filled while the
            // list keeps working.
            Log2.logException(e);
        }
    }

    @Override
    public final RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent,
                                                        int viewType) {
        // attachToRoot is false because RecyclerView adds the row to parent itself.
        return new RouteRoundViewHolder(inflater.inflate(
                R.layout.route_data_round_item_manage, parent, false));
    }

    public static final class RouteRoundViewHolder extends BaseViewHolder{

        private TextView titleView, subtitleView, updateDateView, uploadedView;

        private ImageView deleteIcon;

        protected RouteRoundViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) findOptionalView(R.id.tv_title);
            subtitleView = (TextView) findOptionalView(R.id.tv_subtitle);
            updateDateView = (TextView) findOptionalView(R.id.tv_update_date);
            uploadedView = (TextView) findOptionalView(R.id.tv_uploaded);
            deleteIcon = (ImageView) findOptionalView(R.id.iv_delete);
        }
    }
}
