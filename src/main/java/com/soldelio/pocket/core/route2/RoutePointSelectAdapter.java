/*
 * RecyclerView adapter that shows route points with a checkbox each and keeps its own set of
 * checked points, so checks survive row recycling. bindItem fills a row from a RoutePoint,
 * restores its checked state from that set, then wires up the checkbox and the row click. The
 * listener gets onSelected or onDeselected only after the set has been updated. Points are matched
 * in the set by RoutePoint's equals and hashCode.
 */
package com.soldelio.pocket.core.route2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.soldelio.pocket.R;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.base.callback.ItemSelectListener;
import com.soldelio.pocket.database.greendao.entity.RoutePoint;
import com.soldelio.pocket.util.NumberFormatter;
import com.soldelio.pocket.widget.adapter.BaseViewHolder;

import java.util.HashSet;
import java.util.Set;

public final class RoutePointSelectAdapter extends BaseRecyclerAdapter {

    /**
     * Package-private and may be null; the checkbox handler checks it before every call.
     */
    ItemSelectListener<RoutePoint> listener;
    /**
     * Points currently checked. Only the checkbox handler adds or removes entries, and nothing
     * here clears them, so they persist across rebinds for as long as the adapter lives.
     */
    private final Set<RoutePoint> checkedPoints = new HashSet<>();

    public RoutePointSelectAdapter(Context context, ItemSelectListener<RoutePoint> listener) {
        super(context, 0);
        this.listener = listener;
    }

    @Override
    public final RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.list_item_route_point_select, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public final void bindItem(RecyclerView.ViewHolder viewHolder, final Object item, int position) {
        final RoutePoint point = (RoutePoint) item;
        ViewHolder holder = (ViewHolder) viewHolder;
        holder.nameText.setText(point.type);
        // Each coordinate view is made INVISIBLE rather than GONE when its value is null, so it
        // keeps its space in the row layout.
        if (point.longitude != null) {
            holder.xText.setVisibility(View.VISIBLE);
            holder.xText.setText(context.getString(R.string.text_x) + NumberFormatter.format(point.longitude));
        } else {
            holder.xText.setVisibility(View.INVISIBLE);
        }
        if (point.latitude != null) {
            holder.yText.setVisibility(View.VISIBLE);
            holder.yText.setText(context.getString(R.string.text_y) + NumberFormatter.format(point.latitude));
        } else {
            holder.yText.setVisibility(View.INVISIBLE);
        }
        if (point.altitude != null) {
            holder.zText.setVisibility(View.VISIBLE);
            holder.zText.setText(context.getString(R.string.text_z) + NumberFormatter.format(point.altitude));
        } else {
            holder.zText.setVisibility(View.INVISIBLE);
        }
        // A recycled row still shows the box of the point it showed before: set this point's
        // state before the listener, so the old point's listener is not told.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(checkedPoints.contains(point));
        holder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The set is updated first, so the next bind of this point, in any recycled row,
            // restores the state the user chose.
            if (isChecked) {
                checkedPoints.add(point);
            } else {
                checkedPoints.remove(point);
            }
            if (listener != null) {
                if (isChecked) {
                    listener.onSelected(point);
                } else {
                    listener.onDeselected(point);
                }
            }
        });
        // Tapping anywhere on the row toggles the checkbox, which runs the handler above, so row
        // taps and box taps update the set and notify the listener the same way; the debouncing
        // listener ignores taps that arrive in quick succession.
        holder.itemView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                holder.checkBox.toggle();
            }
        });
    }

    /**
     * Looks up the name, checkbox and three coordinate views once per holder, so bindItem does not
     * search the view tree on every bind.
     */
    public final class ViewHolder extends BaseViewHolder {
        private TextView nameText;
        CheckBox checkBox;
        private TextView xText;
        private TextView yText;
        private TextView zText;

        protected ViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) findOptionalView(R.id.tv_测点名称);
            checkBox = (CheckBox) findOptionalView(R.id.item_cb);
            xText = (TextView) findOptionalView(R.id.tv_x);
            yText = (TextView) findOptionalView(R.id.tv_y);
            zText = (TextView) findOptionalView(R.id.tv_z);
        }

    }
}
