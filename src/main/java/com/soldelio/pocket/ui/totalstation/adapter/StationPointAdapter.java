/*
 * Shows GroundwaterEntry items as rows with a sample name and three values labelled X, Y and Z.
 * Taps on a row's delete and edit buttons go to an ItemActionListener2, which is skipped when
 * null. Choosing the constructor with the extra byte argument hides the edit button on every row.
 * Any exception while binding is logged and the rest of that row is left unbound.
 */
package com.soldelio.pocket.ui.totalstation.adapter;

import android.annotation.SuppressLint;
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
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.util.NumberFormatter;
import com.soldelio.pocket.widget.adapter.BaseViewHolder;
import com.soldelio.web.sdk.model.upload.GroundwaterData;

/**
 * 设站计算点列表的Adapter
 *
 */
public final class StationPointAdapter extends BaseRecyclerAdapter {
    /**
     * Receives delete and edit taps; when null, taps on the buttons do nothing.
     */
    ItemActionListener2<GroundwaterData.GroundwaterEntry> listener;

    //显示编辑按钮
    private boolean showEdit = true;

    /**
     * Rows built by this constructor show the edit button.
     */
    public StationPointAdapter(Context context, ItemActionListener2<GroundwaterData.GroundwaterEntry> itemActionListener) {
        super(context, 0);
        listener = itemActionListener;
    }

    /**
     * The flag's value is never read; picking this overload alone sets showEdit to false.
     */
    public StationPointAdapter(Context context, ItemActionListener2<GroundwaterData.GroundwaterEntry> itemActionListener, byte flag) {
        super(context, 0);
        listener = itemActionListener;
        showEdit = false;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new PointViewHolder(mInflater.inflate(R.layout.list_item_station_calc_point, parent, false));
    }

    /**
     * The lint suppression covers building display text by joining a label resource and a
     * formatted number.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public final void onBindItemViewHolder(RecyclerView.ViewHolder holder, Object data, int position) {
        // The click listeners below capture this entry, so each bind replaces them with listeners
        // tied to the row's current item.
        GroundwaterData.GroundwaterEntry station = (GroundwaterData.GroundwaterEntry) data;
        try {
            PointViewHolder viewHolder = (PointViewHolder) holder;

            viewHolder.nameView.setText(station.sampleName);
            // valueTwo, valueThree and valueFour fill the X, Y and Z lines in that order, each
            // after its label resource.
            viewHolder.xView.setText(mContext.getString(R.string.text_x) + NumberFormatter.format(station.valueTwo));
            viewHolder.yView.setText(mContext.getString(R.string.text_y) + NumberFormatter.format(station.valueThree));
            viewHolder.zView.setText(mContext.getString(R.string.text_z) + NumberFormatter.format(station.valueFour));

            //删除
            viewHolder.deleteView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    // The debouncing listener ignores repeat taps that arrive right after one it
                    // handled; a delete tap passes the entry to onItemDelete.
                    if (listener != null) {
                        listener.onItemDelete(station);
                    }
                }
            });
            //设置编辑按钮显示
            if (showEdit) {
                // The edit listener is still attached when the button is GONE, but a GONE view
                // receives no taps.
                viewHolder.editView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.editView.setVisibility(View.GONE);
            }
            //编辑
            viewHolder.editView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    if (listener != null) {
                        // An edit tap passes the entry to onItemAction.
                        listener.onItemAction(station);
                    }
                }
            });
        } catch (Exception e) {
            // A failure part way through leaves the remaining views of this row as the recycled
            // holder had them.
            Log2.logException(e);
        }
    }

    /**
     * Field initialisers run after super(itemView) returns, so findOptionalView can already search
     * the item view.
     */
    public static final class PointViewHolder extends BaseViewHolder {
        private TextView nameView = (TextView) findOptionalView(R.id.tv_测点名称);

        private TextView xView = (TextView) findOptionalView(R.id.tv_x);

        private TextView yView = (TextView) findOptionalView(R.id.tv_y);

        private TextView zView = (TextView) findOptionalView(R.id.tv_z);

        private ImageView editView = (ImageView) findOptionalView(R.id.iv_edit);

        private ImageView deleteView = (ImageView) findOptionalView(R.id.iv_delete);

        protected PointViewHolder(View itemView) {
            super(itemView);
        }
    }
}
