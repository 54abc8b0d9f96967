/*
 * Base for ListView-style adapters that use the holder pattern. getView inflates the row layout
 * once for each new view, makes a holder through createHolder and keeps it in the view's tag. It
 * then binds each item through bindHolder, for new and reused views alike. Item ids are simply
 * positions.
 */
package com.soldelio.pocket.base.callback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.soldelio.pocket.R;

import java.util.List;

/**
 *
 * Item adapter
 *
 */
public abstract class BaseItemAdapter<T, VH extends BaseItemAdapter.ItemHolder> extends BaseAdapter {

    /**
     * Neither field is set here; subclasses must assign both. A null items list counts as empty in
     * getCount.
     */
    protected List<T> items;
    protected Context context;

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_postal_detail_item, parent, false);
            holder = createHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        VH vh = (VH) holder;
        T item = items.get(position);

        bindHolder(vh, item);
        return convertView;
    }

    protected abstract VH createHolder(View view);

    public abstract void bindHolder(VH holder, T item);

    public static class ItemHolder {

    }

}
