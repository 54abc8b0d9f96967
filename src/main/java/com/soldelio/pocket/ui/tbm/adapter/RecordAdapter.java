/*
 * Binds station records into compact rows with the same four summary fields as RawDataAdapter, but
 * without per-point views, and forwards delete taps to a RecordDeleteListener. Everything after
 * the record cast runs inside a try block. A failure while filling the row is logged rather than
 * thrown, which can leave the row partly filled.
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
import com.soldelio.pocket.base.callback.RecordDeleteListener;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.station.DgStationRecord;
import com.soldelio.pocket.util.NumberFormatter;
import com.soldelio.pocket.widget.adapter.BaseViewHolder;

/**
 * 测量记录列表适配器
 */
public final class RecordAdapter extends BaseRecyclerAdapter {

    /**
     * May be null; the click handler checks before calling it.
     */
    RecordDeleteListener<DgStationRecord> recordDeleteListener;

    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder viewHolder, Object o, int index) {
        final DgStationRecord row = (DgStationRecord) o;
        try {
            RecordViewHolder holder = (RecordViewHolder) viewHolder;
            // The name view shows horizontalHeight and the mileage view shows lineCode, with null
            // shown as empty text; the deviation views show verticalAngle and horizontalAngle
            // formatted.
            holder.pointName.setText(Strings.nullToEmpty(row.horizontalHeight));
            holder.designMileage.setText(Strings.nullToEmpty(row.lineCode));
            holder.verticalDeviation.setText(NumberFormatter.format(row.verticalAngle));
            holder.horizontalDeviation.setText(NumberFormatter.format(row.horizontalAngle));

            // The listener is replaced on each bind and captures this bind's row, so a recycled
            // holder reports the item it now shows.
            holder.deleteButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    if(recordDeleteListener != null){
                        recordDeleteListener.onRecordDelete(row);
                    }
                }
            });
        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }

    public RecordAdapter(Context context, RecordDeleteListener<DgStationRecord> recordDeleteListener) {
        super(context, 0);
        this.recordDeleteListener = recordDeleteListener;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        final View view = inflater.inflate(R.layout.list_dg_gpcl_record, parent, false);
        return new RecordViewHolder(view);
    }


    /**
     * As a non-static inner class, each holder keeps a reference to its adapter instance.
     */
    public final class RecordViewHolder extends BaseViewHolder {
        private LinearLayout itemLayout;
        private TextView pointName;
        private TextView designMileage;
        private TextView horizontalDeviation;
        private TextView verticalDeviation;
        private ImageView deleteButton;

        protected RecordViewHolder(View v) {
            super(v);
            this.itemLayout = (LinearLayout) findOptionalView(R.id.ll_item);
            this.pointName = (TextView) findOptionalView(R.id.tv_点名);
            this.deleteButton = (ImageView) findOptionalView(R.id.iv_delete);
            this.designMileage = (TextView) findOptionalView(R.id.tv_设计里程);
            this.horizontalDeviation = (TextView) findOptionalView(R.id.tv_水平偏差);
            this.verticalDeviation = (TextView) findOptionalView(R.id.tv_垂直偏差);
        }
    }
}
