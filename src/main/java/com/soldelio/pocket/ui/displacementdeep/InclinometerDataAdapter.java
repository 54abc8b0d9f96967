/*
 * Binds stored inclinometer readings into a RecyclerView list. createItemViewHolder inflates each
 * row and caches its four views in InclinometerViewHolder. bindViewHolder fills them from one
 * InclinometerData and wires the delete icon to the listener's confirmDelete.
 */
package com.soldelio.pocket.ui.displacementdeep;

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
import com.soldelio.pocket.database.greendao.entity.InclinometerData;
import com.soldelio.pocket.widget.adapter.BaseViewHolder;

/**
 * 测斜数据适配器: one row per stored reading (hole, file, survey time), with its delete action.
 */
public final class InclinometerDataAdapter extends BaseRecyclerAdapter<InclinometerData> {

    /**
     * Supplied by the owning screen; only confirmDelete is called on it, so this class itself
     * never removes a reading from its data.
     */
    private final ItemActionListener2<InclinometerData> listener;

    InclinometerDataAdapter(Context context, ItemActionListener2<InclinometerData> listener) {
        super(context, 0);
        this.listener = listener;
    }

    @Override
    public final RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent is still
        // passed so the layout root gets proper layout params.
        return new InclinometerViewHolder(inflater.inflate(R.layout.list_item_inclinometer_data, parent, false));
    }

    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder holder, final InclinometerData data, int position) {
        InclinometerViewHolder viewHolder = (InclinometerViewHolder) holder;
        viewHolder.titleView.setText(data.holeName);
        viewHolder.fileView.setText(data.fileName);
        viewHolder.dateView.setText(DateTimes.formatDateOrEmpty(data.surveyDate));
        // A new listener is set on every bind because holders are recycled between rows; the
        // captured data is always the reading this row now shows. DebouncingOnClickListener drops
        // a quick second tap, so a double tap asks for one delete.
        viewHolder.deleteView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                listener.confirmDelete(data);
            }
        });
    }

    /**
     * Finds the four row views once per inflated row, so bindViewHolder does not search the layout
     * on each bind.
     */
    static final class InclinometerViewHolder extends BaseViewHolder {
        private final TextView titleView;
        private final TextView fileView;
        private final TextView dateView;
        private final ImageView deleteView;

        InclinometerViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            fileView = (TextView) itemView.findViewById(R.id.tv_file_name);
            dateView = (TextView) itemView.findViewById(R.id.tv_date);
            deleteView = (ImageView) itemView.findViewById(R.id.iv_delete);
        }
    }
}
