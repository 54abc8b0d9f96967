/*
 * Shows ImageInfo search results in the platform's two-line list row: the item id on the first
 * line, the point name and code joined by a space on the second.
 */
package com.soldelio.pocket.ui.lddc.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.widget.adapter.BaseViewHolder;
import com.soldelio.web.sdk.model.image.ImageInfo;
import com.google.common.base.Strings;

/**
 * The schedule points found by the point search: each row shows the point's id and its first two
 * text fields.
 */
public final class LddcPointAdapter extends BaseRecyclerAdapter<ImageInfo> {

    public LddcPointAdapter(Context context) {
        super(context, 0);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // The platform layout simple_list_item_2 supplies the text1 and text2 views used below.
        return new BaseViewHolder(inflater.inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    /**
     * nullToEmpty keeps a missing field from showing as "null"; with both fields null the second
     * line is one space.
     */
    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, ImageInfo item, int position) {
        ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(Strings.nullToEmpty(item.itemId));
        ((TextView) holder.itemView.findViewById(android.R.id.text2))
                .setText(Strings.nullToEmpty(item.pointName) + " " + Strings.nullToEmpty(item.code));
    }
}
