/*
 * Shows the images of one point as a vertical list, each row holding the picture above its title.
 * createItemViewHolder builds every row in code instead of inflating a layout, and gives the image
 * and title views the platform ids icon and text1. bindViewHolder finds the two views again by
 * those ids, sets the title and has Glide load the item's pointImage into the recycled image view.
 */
package com.soldelio.pocket.ui.lddc.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.widget.adapter.BaseViewHolder;
import com.soldelio.web.sdk.model.image.PointImage;
import com.google.common.base.Strings;

/**
 * The images of one schedule point: each row shows the image and its title.
 */
public final class PointInfoImageAdapter extends BaseRecyclerAdapter<PointImage> {

    public PointInfoImageAdapter(Context context) {
        super(context, 0);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(parent.getContext());
        image.setId(android.R.id.icon);
        // The image matches the row's width and wraps its height, so adjusting view bounds lets
        // the row's height follow the picture's aspect ratio.
        image.setAdjustViewBounds(true);
        row.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView title = new TextView(parent.getContext());
        title.setId(android.R.id.text1);
        row.addView(title);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new BaseViewHolder(row);
    }

    /**
     * A null imageTitle is shown as empty text.
     */
    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, PointImage item, int position) {
        ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(Strings.nullToEmpty(item.imageTitle));
        // Glide loads in the background, and a new load into the same target replaces the earlier
        // request, so a recycled row does not end up showing a previous item's image.
        Glide.with(holder.itemView.getContext()).load(item.pointImage)
                .into((ImageView) holder.itemView.findViewById(android.R.id.icon));
    }
}
