/*
 * Lists RangeEntry items with their name and two icons, forwarding delete and edit taps to an
 * ItemActionListener2 given at construction. The base adapter inflates each row through
 * onCreateDefaultViewHolder and fills it through onBindDefaultViewHolder, where the item must be a
 * RangeEntry. Each bind sets fresh click listeners that capture that row's entry, so a recycled
 * row always reports the item it currently shows.
 */
package com.soldelio.pocket.adapter;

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
import com.soldelio.pocket.widget.adapter.BaseViewHolder;
import com.soldelio.web.sdk.model2.RangeEntry;
import com.google.common.base.Strings;

public final class TeamAdapter extends BaseRecyclerAdapter {

    /**
     * May be null; each click checks it, so without a listener the icons do nothing.
     */
    ItemActionListener2<RangeEntry> listener;

    public TeamAdapter(Context context, ItemActionListener2<RangeEntry> listener) {
        super(context, 0);
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_team, parent, false);
        return new TeamViewHolder(view);
    }

    @Override
    public void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, Object t, int position) {
        final RangeEntry entry = (RangeEntry) t;
        final TeamViewHolder viewHolder = (TeamViewHolder) holder;

        // A null name becomes an empty title rather than leaving stale text from a recycled row.
        viewHolder.titleView.setText(Strings.nullToEmpty(entry.name));
        // The debouncing listener drops taps that follow too quickly, so a fast double tap reports
        // a single delete for this entry.
        viewHolder.deleteIcon.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (listener != null) {
                    listener.onDelete(entry);
                }
            }
        });
        // Same pattern as delete, but reports onEdit with the same entry.
        viewHolder.editIcon.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (listener != null) {
                    listener.onEdit(entry);
                }
            }
        });
    }

    public final class TeamViewHolder extends BaseViewHolder {
        private TextView titleView;
        private TextView createDateView;
        private ImageView deleteIcon;
        private ImageView editIcon;

        protected TeamViewHolder(View view) {
            super(view);
            titleView = (TextView) findOptionalView(R.id.tv_title);
            createDateView = (TextView) findOptionalView(R.id.tv_create_date);
            deleteIcon = (ImageView) findOptionalView(R.id.iv_delete);
            editIcon = (ImageView) findOptionalView(R.id.iv_edit);
        }
    }


}
