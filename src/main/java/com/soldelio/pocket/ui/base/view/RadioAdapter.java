package com.soldelio.pocket.ui.base.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.soldelio.pocket.base.callback.BaseListAdapter;
import com.soldelio.pocket.model.ParcelablePair;

/**
 * Single-choice list of key/label pairs: each row shows the pair's label and is checked when it
 * is the selected row.
 */
public class RadioAdapter extends BaseListAdapter<ParcelablePair> {

    public RadioAdapter(final Context context) {
        super(new AdapterOwner() {
            @Override
            public Context getContext() {
                return context;
            }
        });
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(inflater.inflate(android.R.layout.simple_list_item_single_choice, parent, false)) {
        };
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, ParcelablePair item, int position) {
        CheckedTextView row = (CheckedTextView) holder.itemView;
        row.setText(item.value);
        row.setChecked(item == getSelected());
    }

    /** The pair at a place in the data, headers not counted. */
    public ParcelablePair getItemAt(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public int getCount() {
        return getDataCount();
    }
}
