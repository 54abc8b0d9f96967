/*
 * Supplies a RecyclerView with five fixed font-size choices. Each choice is a FontSizeItem pairing
 * a text size with a label, and the constructor adds them in display order.
 * onCreateDefaultViewHolder inflates one row layout into a TitleViewHolder. bindViewHolder then
 * shows each label at its own size and colours the row at selectedPosition differently from the
 * others.
 */
package com.soldelio.pocket.ui.write;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldelio.pocket.R;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;

import java.io.Serializable;

@Deprecated
final class FontSizeAdapter extends BaseRecyclerAdapter {

    /**
     * Index of the highlighted row; starting at 0 highlights the first item added.
     */
    private int selectedPosition = 0;

    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder h, Object obj, int position) {
        // Both casts assume that every stored object is a FontSizeItem and every holder comes from
        // onCreateDefaultViewHolder.
        FontSizeItem item = (FontSizeItem) obj;
        TitleViewHolder holder = (TitleViewHolder) h;
        ((TitleViewHolder)h).titleView.setText(item.text);
        // The one-argument setTextSize treats the value as sp, so the item with size 36 renders at
        // 36sp.
        holder.titleView.setTextSize(item.size);
        holder.titleView.setTextColor(position == selectedPosition ? 0xFF24CF5F : 0xFF111111);
    }

    FontSizeAdapter(Context context) {
        super(context, 0);
        // The order of the add calls fixes the row positions, so this item is position 0 and is
        // highlighted by default.
        add(new FontSizeItem(16, "普通"));
        add(new FontSizeItem(36, "标题1"));
        add(new FontSizeItem(28, "标题2"));
        add(new FontSizeItem(20, "标题3"));
        add(new FontSizeItem(14, "标题4"));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new TitleViewHolder(ViewInflater.inflate(R.layout.item_list_title, parent, false));
    }


    static final class FontSizeItem implements Serializable {

        int size;

        String text;

        public FontSizeItem(int size, String text) {
            this.size = size;
            this.text = text;
        }
    }


    static final class TitleViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;

        TitleViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_title);
        }
    }
}
