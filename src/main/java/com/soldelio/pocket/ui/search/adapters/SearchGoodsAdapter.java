/*
 * Renders goods search results: each row shows a ShopItem's title, a bracketed short title with
 * the seller's name, a formatted price and a cover image loaded by Glide. onBindViewHolder
 * forwards to onBindDefaultViewHolder, which receives holders created by onCreateDefaultViewHolder
 * and bound through ButterKnife.
 */
package com.soldelio.pocket.ui.search.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.util.PriceFormatter;
import com.soldelio.pocket.widget.SquareImageView;
import com.soldelio.web.sdk.model.goods.ShopItem;

public final class SearchGoodsAdapter extends BaseRecyclerAdapter<ShopItem> {

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, ShopItem item, int position) {
        // Routes the three-argument bind straight to the default bind.
        onBindDefaultViewHolder(holder, item, position);
    }

    @Override
    public final void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, ShopItem item, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        String title = item.title;
        // Titles over 13 characters keep their first 13 plus "...", so a 20-character title shows
        // as 16 characters. title and username must be non-null because length() is called on
        // both.
        if (title.length() > 13) {
            title = title.substring(0,13) + "...";
        }
        String username = item.username;
        // Same cap for the username at 8 characters: "abcdefghij" shows as "abcdefgh...".
        if (username.length() > 8) {
            username = username.substring(0,8) + "...";
        }
        // tvTitle gets the untrimmed title; only tvName uses the shortened one, e.g. "[ Handmade
        // bowl ] potter".
        viewHolder.tvTitle.setText(item.title);
        viewHolder.tvName.setText("[ "+title+" ] "+username);
        viewHolder.tvPrice.setText(PriceFormatter.format(item.price));

        Glide.with(context).load(item.picture)
                .into(viewHolder.ivCover);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).
                inflate(R.layout.layout_search_outputstream_goods_content, parent, false));
    }

    protected SearchGoodsAdapter() {
        super(null, 0);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_cover)
        SquareImageView ivCover;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.iv_price)
        ImageView ivPrice;
        @BindView(R.id.tv_price)
        TextView tvPrice;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
