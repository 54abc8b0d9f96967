/*
 * Lists past search terms plus an optional clear-history entry, using each HistoryItem's text and
 * actionType. getItemViewType turns a non-zero actionType into view type 3. Creation and binding
 * switch on that type to pick the layout and to fill text only in ordinary rows.
 * HistoryItem.equals treats two items with the same text as equal.
 */
package com.soldelio.pocket.ui.search.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldelio.pocket.R;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;

public final class SearchHistoryAdapter extends BaseRecyclerAdapter<SearchHistoryAdapter.HistoryItem> {

    public SearchHistoryAdapter(Context context) {
        super(context, 0);
    }

    // View type 3 marks the "clear history" entry
    @Override
    public final int getItemViewType(int position) {
        // Items with actionType 0 fall back to the base type, so only items built with the
        // two-argument constructor get the clear layout.
        return items.get(position).actionType != 0 ? 3 : super.getItemViewType(position);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 3) {
            return new ClearHistoryViewHolder(this.layoutInflater.inflate(R.layout.item_list_clear_search, null));
        } else {
            return new HistoryViewHolder(this.layoutInflater.inflate(R.layout.item_list_search_history, null));
        }
    }

    @Override
    public final void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, HistoryItem item, int position) {

        // The clear row is left as inflated; only history rows receive the item's text.
        if (holder.getItemViewType() != 3) {
            HistoryViewHolder historyViewHolder = (HistoryViewHolder) holder;
            historyViewHolder.searchText.setText(item.text);
        }

    }

    public static class HistoryItem {
        /**
         * Zero for a plain search term, 1 for the clear entry.
         */
        public int actionType;
        public String text;


        public HistoryItem(String text) {
            this.text = text;
        }

        // Creates the "clear history" entry
        public HistoryItem(String text, byte b) {
            // The byte argument only selects this overload; its value is not read.
            this.text = text;
            this.actionType = 1;
        }

        @Override
        public boolean equals(Object obj) {
            // A non-HistoryItem argument, including null, falls back to Object identity. A
            // HistoryItem compares by text, which must be non-null on this side.
            if (!(obj instanceof HistoryItem) || obj == null) {
                return super.equals(obj);
            }
            return this.text.equals(((HistoryItem) obj).text);
        }
    }

    final class HistoryViewHolder extends RecyclerView.ViewHolder {
        TextView searchText;

        HistoryViewHolder(View v) {
            super(v);
            this.searchText = (TextView) v.findViewById(R.id.tv_search);
        }
    }

    final class ClearHistoryViewHolder extends RecyclerView.ViewHolder {
        TextView searchText;

        ClearHistoryViewHolder(View v) {
            super(v);
            this.searchText = (TextView) v.findViewById(R.id.tv_search);
        }
    }
}
