/*
 * Shows GoodsItem entries as cards in a RecyclerView using the item_work_collect layout.
 * onCreateItemViewHolder inflates a card and wraps it in a ViewHolder whose fields ButterKnife
 * fills. onBindItemViewHolder then writes the title, formatted price and user name into those
 * fields and loads the cover image through Glide. Both methods rely on the context field inherited
 * from BaseRecyclerAdapter.
 */
package com.soldelio.pocket.core.user;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.ui.main.RatioImageView;
import com.soldelio.pocket.util.PriceFormatter;
import com.soldelio.web.sdk.model.goods.GoodsItem;

public final class CollectAdapter extends BaseRecyclerAdapter {

    @Override
    public final void onBindItemViewHolder(RecyclerView.ViewHolder holder, Object data, int position) {
        // Each data item must be a GoodsItem and each holder one made by onCreateItemViewHolder,
        // or these casts throw ClassCastException.
        GoodsItem goodsItem = (GoodsItem) data;
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tvItemTitle.setText(goodsItem.goodsName);
        viewHolder.tvItemPrice.setText(PriceFormatter.format(goodsItem.shopPrice));
        viewHolder.tvItemUsername.setText(goodsItem.username);
        viewHolder.tvItemDelete.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
            }
        });
        viewHolder.itemView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
            }
        });
        // Without a context no image request is made, so the cover view keeps whatever it showed
        // before; with a context, a failed load shows ic_default.
        if (this.context != null) {
            Glide.with(this.context)
                .load(goodsItem.goodsCover)
                .apply(new RequestOptions().error(R.drawable.ic_default))
                .into(viewHolder.ivItemCover);
        }

    }

    @Override
    public final RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself; the
        // parent is still passed so the layout params apply.
        return new ViewHolder(LayoutInflater
            .from(this.context).inflate(R.layout.item_work_collect,
                parent, false));
    }

    protected CollectAdapter() {
        super(null, 0);
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_item_cover)
        RatioImageView ivItemCover;
        @BindView(R.id.iv_item_coverage)
        ImageView ivItemCoverage;
        @BindView(R.id.ll_item_coverage)
        LinearLayout llItemCoverage;
        @BindView(R.id.tv_item_title)
        TextView tvItemTitle;
        @BindView(R.id.tv_item_username)
        TextView tvItemUsername;
        @BindView(R.id.tv_item_price)
        TextView tvItemPrice;
        @BindView(R.id.ll_favourite_item_price)
        LinearLayout llFavouriteItemPrice;
        @BindView(R.id.tv_item_delete)
        TextView tvItemDelete;

        public ViewHolder(View view) {
            super(view);
            // Binding has to come before resetRatio, since ivItemCover stays null until
            // ButterKnife assigns it.
            ButterKnife.bind(this, view);
            this.ivItemCover.resetRatio();
        }
    }
}
