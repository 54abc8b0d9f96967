/*
 * Binds design points (Metrics) into list rows that show name, mileage and x, y, z. Each row's
 * edit and delete buttons pass the row's item to an ItemActionListener2. The buttons are hidden
 * when readOnly is true, and both constructors set it to false. Rows are inflated from
 * list_item_tbm_design_point, and their views are looked up once in DesignPointViewHolder.
 */
package com.soldelio.pocket.ui.tbm.adapter;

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
import com.soldelio.pocket.domain.metrics.Metrics;
import com.soldelio.pocket.domain.metrics.MetricsBase;
import com.soldelio.pocket.util.NumberFormatter;
import com.soldelio.pocket.widget.adapter.BaseViewHolder;

/**
 * 设计测点列表适配器
 */
public final class DesignPointAdapter  extends BaseRecyclerAdapter {

    /**
     * Starts true, but both constructors overwrite it with false.
     */
    private boolean readOnly = true;
    private ItemActionListener2<Metrics> listener;

    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder viewHolder, Object o, int index) {
        // Read through MetricsBase fields: the point name, the mileage, and the x, y and z
        // values.
        MetricsBase row = (Metrics) o;
        DesignPointViewHolder holder = (DesignPointViewHolder) viewHolder;
        // Visibility is set on every bind because holders are recycled between items.
        holder.deleteButton.setVisibility(readOnly ? View.GONE : View.VISIBLE);
        holder.editButton.setVisibility(readOnly ? View.GONE : View.VISIBLE);
        // The listeners are replaced on each bind, so a recycled holder reports the item it now
        // shows, not an earlier one.
        holder.deleteButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                listener.onDelete((Metrics) o);
            }
        });
        holder.editButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                listener.onEdit((Metrics) o);
            }
        });
        holder.pointName.setText(row.pointName);
        holder.mileage.setText(row.mileage);
        // Each coordinate shows as its label string followed by the formatted number, e.g. text_x
        // then the value of x.
        holder.xText.setText(context.getString(R.string.text_x) + NumberFormatter.format(row.x));
        holder.yText.setText(context.getString(R.string.text_y) + NumberFormatter.format(row.y));
        holder.zText.setText(context.getString(R.string.text_z) + NumberFormatter.format(row.z));
    }

    /**
     * DesignPointListActivity uses this constructor and passes itself as the listener.
     */
    public DesignPointAdapter(Context context, ItemActionListener2<Metrics> listener) {
        super(context, 0);
        this.listener = listener;
        this.readOnly = false;
    }

    public DesignPointAdapter(Context context, ItemActionListener2<Metrics> listener, byte flag) {
        super(context, 0);
        this.listener = listener;
        this.readOnly = false;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        final View view = inflater.inflate(R.layout.list_item_tbm_design_point, parent, false);
        return new DesignPointViewHolder(view);
    }

    /**
     * Holds the row's views; the outer adapter can read the private fields because this class is
     * nested.
     */
    public static final class DesignPointViewHolder extends BaseViewHolder {
        private TextView pointName;
        private TextView xText;
        private TextView yText;
        private TextView zText;
        private ImageView editButton;
        private ImageView deleteButton;
        private TextView mileage;

        protected DesignPointViewHolder(View itemView) {
            super(itemView);
            // bindViewHolder uses each of these views without a null check, so the layout must
            // provide every id.
            this.pointName = (TextView) findOptionalView(R.id.tv_测点名称);
            this.xText = (TextView) findOptionalView(R.id.tv_x);
            this.yText = (TextView) findOptionalView(R.id.tv_y);
            this.zText = (TextView) findOptionalView(R.id.tv_z);
            this.editButton = (ImageView) findOptionalView(R.id.iv_edit);
            this.deleteButton = (ImageView) findOptionalView(R.id.iv_delete);
            this.mileage = (TextView) findOptionalView(R.id.tv_里程);
        }
    }
}
