/*
 * Binds each water-level record to a list row. createItemViewHolder inflates the row layout into a
 * WaterLevelViewHolder, which looks up its child views once. bindViewHolder fills those views from
 * the record and wires the delete, upload and export icons. Each icon forwards the bound record to
 * the ItemActionListener2 given at construction, so the hosting screen decides what the action
 * does, and a null listener makes the clicks do nothing. Both visibility decisions are made on
 * every bind, so a recycled row never keeps the previous record's state.
 */
package com.soldelio.pocket.ui.water;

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
import com.soldelio.pocket.model.WaterLevelData;
import com.soldelio.pocket.util.NumberFormatter;
import com.soldelio.pocket.widget.adapter.BaseViewHolder;

/**
 * 井水位数据适配器
 */
public final class WaterLevelAdapter extends BaseRecyclerAdapter {

    /**
     * Receiver of row actions. It is read when a click happens, not when the row is bound, so
     * replacing it also affects handlers already attached.
     */
    ItemActionListener2<WaterLevelData> listener;

    @Override
    public final RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against parent for its layout params but not attached; the
        // RecyclerView attaches it itself, and attaching here as well would add it twice.
        return new WaterLevelViewHolder(inflater.inflate(R.layout.list_item_pit_water_level, parent, false));
    }

    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder holder, Object data, int position) {
        // The cast assumes every item in the adapter's data is a WaterLevelData, and another type
        // throws ClassCastException. The item is final so the click handlers below can capture it.
        final WaterLevelData item = (WaterLevelData) data;
        WaterLevelViewHolder viewHolder = (WaterLevelViewHolder)holder;
        viewHolder.titleView.setText(item.sensorCode);
        viewHolder.waterLevel1View.setText(NumberFormatter.format(item.level));
        // Both the level and the temperature go through NumberFormatter before being shown in the
        // two numeric fields.
        viewHolder.waterLevel2View.setText(NumberFormatter.format(item.temperature));

        // A null remark, or one equal to "0" after trimming (for example " 0 "), hides the line.
        // Any other remark shows it, with the record time as its text.
        if (item.remark == null || item.remark.trim().equals("0")) {
            viewHolder.reasonView.setVisibility(View.GONE);
        } else {
            viewHolder.reasonView.setText(item.recordTime);
            viewHolder.reasonView.setVisibility(View.VISIBLE);
        }

        // Fresh listeners are set on each bind and replace those of the row's previous record, so
        // a click always reports the record currently shown.
        viewHolder.deleteView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (listener != null) {
                    listener.confirmDelete(item);
                }
            }
        });

        viewHolder.uploadView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (listener != null) {
                    listener.uploadData(item);
                }
            }
        });

        viewHolder.exportView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (listener != null) {
                    listener.onItemRefresh(item);
                }
            }
        });

        // A valid of Boolean.FALSE shows the uploaded label and hides the upload icon, while null
        // or true shows the icon. Both branches set both views because the holder may be recycled.
        if (item.valid != null && !item.valid) {
            viewHolder.uploadedView.setVisibility(View.VISIBLE);
            viewHolder.uploadedView.setText(R.string.uploaded);
            viewHolder.uploadView.setVisibility(View.GONE);
        } else {
            viewHolder.uploadView.setVisibility(View.VISIBLE);
            viewHolder.uploadedView.setVisibility(View.GONE);
        }

    }

    /**
     * Passes 0 as the second argument of the base constructor.
     */
    WaterLevelAdapter(Context context, ItemActionListener2<WaterLevelData> listener) {
        super(context, 0);
        this.listener = listener;
    }

    /**
     * Caches the row's child views so binding doesn't repeat findViewById each time a row scrolls
     * into view.
     */
    static final class WaterLevelViewHolder extends BaseViewHolder {

        /**
         * 标题
         */
        private TextView titleView;

        /**
         * 水位1
         */
        private TextView waterLevel1View;

        /**
         * 水位2
         */
        private TextView waterLevel2View;

        /**
         * 备注
         */
        private TextView reasonView;

        /**
         * 已上传数据
         */
        private TextView uploadedView;

        /**
         * 删除
         */
        private ImageView deleteView;

        /**
         * 上传
         */
        private ImageView uploadView;

        /**
         * 导出
         */
        private ImageView exportView;

        /**
         * Each id must exist in list_item_pit_water_level with the cast view type. A missing id
         * leaves its field null, and binding then fails with a NullPointerException.
         */
        WaterLevelViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            waterLevel1View = (TextView) itemView.findViewById(R.id.tv_water_level_1);
            waterLevel2View = (TextView) itemView.findViewById(R.id.tv_water_level_2);
            reasonView = (TextView) itemView.findViewById(R.id.tv_reason);
            uploadedView = (TextView) itemView.findViewById(R.id.tv_uploaded);
            deleteView = (ImageView) itemView.findViewById(R.id.iv_delete);
            uploadView = (ImageView) itemView.findViewById(R.id.iv_upload);
            exportView = (ImageView) itemView.findViewById(R.id.iv_export);
        }
    }
}
