/*
 * Binds station records (DgStationRecord) into rows that show four summary fields and, below them,
 * one HvsXyzLinearLayoutView for each survey point. The delete button passes the row's record to
 * deleteRawData on the listener. DGGPCLRawDataListActivity implements deleteRawData with a
 * confirmation dialog. Rows are inflated from list_item_dg_gpcl_data.
 */
package com.soldelio.pocket.ui.tbm.adapter;

import com.google.common.base.Strings;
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
import com.soldelio.pocket.core.station.DgStationRecord;
import com.soldelio.pocket.model.totalstation.SurveyPoint;
import com.soldelio.pocket.ui.widget.HvsXyzLinearLayoutView;
import com.soldelio.pocket.util.NumberFormatter;
import com.soldelio.pocket.widget.adapter.BaseViewHolder;

/**
 * 原始数据列表适配器
 */
public final class RawDataAdapter extends BaseRecyclerAdapter {

    /**
     * May be null; the click handler checks before calling it.
     */
    ItemActionListener2<DgStationRecord> deleteListener;

    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder viewHolder, Object o, int i) {
        final DgStationRecord record = (DgStationRecord) o;
        RawDataViewHolder holder = (RawDataViewHolder) viewHolder;
        // The name view shows horizontalHeight and the mileage view shows lineCode, with null
        // shown as empty text; the two deviation views show verticalAngle and horizontalAngle
        // formatted.
        holder.pointName.setText(Strings.nullToEmpty(record.horizontalHeight));
        holder.designMileage.setText(Strings.nullToEmpty(record.lineCode));
        holder.verticalDeviation.setText(NumberFormatter.format(record.verticalAngle));
        holder.horizontalDeviation.setText(NumberFormatter.format(record.horizontalAngle));

        // The old point rows are removed before this check, so a record without points shows none
        // of the rows a recycled holder showed before.
        holder.contentLayout.removeAllViews();
        if(record.pointList != null && record.pointList.size() > 0){
            // A new point view is built for each point on every bind. For example, a record with
            // three points shows three rows.
            for (SurveyPoint oneRP:  record.pointList) {
                HvsXyzLinearLayoutView oneEvery = new HvsXyzLinearLayoutView(context);
                // The point's lha, lva, lsd, lx, ly and lz go to horizontal angle, vertical angle,
                // slope distance and x, y, z in turn.
                oneEvery.setHorizontalAngle(oneRP.lha);
                oneEvery.setVerticalAngle(oneRP.lva);
                oneEvery.setSlopeDistance(oneRP.lsd);
                oneEvery.setX(oneRP.lx);
                oneEvery.setY(oneRP.ly);
                oneEvery.setZ(oneRP.lz);
                // Each point view matches the width and height of contentLayout.
                holder.contentLayout.addView(oneEvery, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }

        // The listener is replaced on each bind and captures this bind's record, so a recycled
        // holder deletes the item it now shows.
        holder.deleteButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if(deleteListener != null){
                    deleteListener.deleteRawData(record);
                }
            }
        });
    }

    public RawDataAdapter(Context context, ItemActionListener2<DgStationRecord> deleteListener) {
        super(context, 0);
        this.deleteListener = deleteListener;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup viewGroup, int i) {
        final View view = inflater.inflate(R.layout.list_item_dg_gpcl_data, viewGroup, false);
        return new RawDataViewHolder(view);
    }


    static final class RawDataViewHolder extends BaseViewHolder{

        private TextView pointName;
        private TextView designMileage;
        private TextView horizontalDeviation;
        private TextView verticalDeviation;
        private LinearLayout contentLayout;
        private ImageView deleteButton;

        RawDataViewHolder(View itemView) {
            super(itemView);
            // bindViewHolder uses each of these views without a null check, so the layout must
            // provide every id.
            this.pointName = (TextView) findOptionalView(R.id.tv_点名);
            this.designMileage = (TextView) findOptionalView(R.id.tv_设计里程);
            this.horizontalDeviation = (TextView) findOptionalView(R.id.tv_水平偏差);
            this.verticalDeviation = (TextView) findOptionalView(R.id.tv_垂直偏差);
            this.contentLayout = (LinearLayout) findOptionalView(R.id.ll_content);
            this.deleteButton = (ImageView) findOptionalView(R.id.iv_delete);
        }

    }
}
