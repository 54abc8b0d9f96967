/*
 * RecyclerView adapter that shows route points, one row per RoutePoint. bindItem fills the row
 * from the entity: the type as the title, an X/Y/Z block when coordinates exist, and an upload
 * label and delete button that depend on the point's visible flag. Edit and delete taps are
 * forwarded to the ItemActionListener2 given at construction. The nested ViewHolder looks up the
 * row's views once so that binding only sets text, visibility and listeners.
 */
package com.soldelio.pocket.core.route2;

import android.annotation.SuppressLint;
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
import com.soldelio.pocket.database.greendao.entity.RoutePoint;
import com.soldelio.pocket.util.NumberFormatter;
import com.soldelio.pocket.widget.adapter.BaseViewHolder;

public final class RoutePointAdapter extends BaseRecyclerAdapter {

    /**
     * Receives edit and delete taps. It may be null, and then taps are ignored.
     */
    ItemActionListener2<RoutePoint> listener;

    public RoutePointAdapter(Context context, ItemActionListener2<RoutePoint> listener) {
        super(context, 0);
        this.listener = listener;
    }

    @Override
    public final RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        final View view = inflater.inflate(R.layout.list_item_route_point, parent, false);
        return new ViewHolder(view);
    }

    @Override
    @SuppressLint("")
    public final void bindItem(final RecyclerView.ViewHolder holder, Object o, int position) {
        // Items must be RoutePoint instances, or the cast throws.
        final RoutePoint point = ((RoutePoint) o);

        final ViewHolder viewHolder = ((ViewHolder) holder);
        // The row title is the point's type field, not its name.
        viewHolder.nameView.setText(point.type);

        // The coordinate block is shown only when longitude, latitude and altitude are all
        // present. If any is missing, the whole block is hidden with GONE so it takes no space.
        if (point.longitude != null && point.latitude != null && point.altitude != null) {
            viewHolder.coordsLayout.setVisibility(View.VISIBLE);
            if (point.longitude != null) {
                viewHolder.xView.setVisibility(View.VISIBLE);
                viewHolder.yView.setVisibility(View.VISIBLE);
                viewHolder.zView.setVisibility(View.VISIBLE);
                // Each axis label is a localized prefix from resources followed by the number
                // formatted through NumberFormatter.
                viewHolder.xView.setText(context.getString(R.string.text_x) + NumberFormatter.format(point.longitude));
            } else {
                viewHolder.xView.setVisibility(View.INVISIBLE);
            }
            if (point.latitude != null) {
                viewHolder.yView.setText(context.getString(R.string.text_y) + NumberFormatter.format(point.latitude));
            } else {
                viewHolder.yView.setVisibility(View.INVISIBLE);
            }
            if (point.altitude != null) {
                viewHolder.zView.setText(context.getString(R.string.text_z) + NumberFormatter.format(point.altitude));
            } else {
                viewHolder.zView.setVisibility(View.INVISIBLE);
            }
        } else {
            viewHolder.coordsLayout.setVisibility(View.GONE);
        }
        // The edit area is visible for every row.
        viewHolder.editLayout.setVisibility(View.VISIBLE);
        // A visible point shows the text_wsc label and a delete button. Otherwise the label text
        // is set but the label and the delete button are hidden, so only edit remains.
        if (point.visible) {
            viewHolder.uploadedView.setText(R.string.text_wsc);
            viewHolder.uploadedView.setVisibility(View.VISIBLE);
            viewHolder.deleteButton.setVisibility(View.VISIBLE);
        } else {
            viewHolder.uploadedView.setText(R.string.uploaded);
            viewHolder.uploadedView.setVisibility(View.GONE);
            viewHolder.deleteButton.setVisibility(View.GONE);
        }
        // Listeners are replaced on every bind so that a recycled holder acts on the point it
        // currently shows, not an earlier one. The debouncing listener drops rapid repeat taps.
        viewHolder.deleteButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (listener != null) {
                    listener.onDelete(point);
                }
            }
        });
        viewHolder.editButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (listener != null) {
                    listener.onEdit(point);
                }
            }
        });
    }

    /**
     * Resolves all child views once per created row through findOptionalView, keeping lookups out
     * of bindItem.
     */
    public final class ViewHolder extends BaseViewHolder {

        private TextView nameView;
        private LinearLayout editLayout, coordsLayout;
        private TextView uploadedView;
        private ImageView deleteButton, editButton;
        private TextView xView, yView, zView;

        protected ViewHolder(View itemView) {
            super(itemView);
            this.nameView = (TextView) this.findOptionalView(R.id.tv_测点名称);
            this.editLayout = (LinearLayout) findOptionalView(R.id.ll_edit);
            this.coordsLayout = (LinearLayout) this.findOptionalView(R.id.ll_xyz);
            this.uploadedView = (TextView) this.findOptionalView(R.id.tv_uploaded);
            this.deleteButton = (ImageView) this.findOptionalView(R.id.iv_delete);
            this.editButton = (ImageView) this.findOptionalView(R.id.iv_edit);
            this.xView = (TextView) this.findOptionalView(R.id.tv_x);
            this.yView = (TextView) this.findOptionalView(R.id.tv_y);
            this.zView = (TextView) this.findOptionalView(R.id.tv_z);
        }
    }
}
