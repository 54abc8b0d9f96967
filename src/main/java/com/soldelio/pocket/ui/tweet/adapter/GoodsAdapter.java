/*
 * Shows shop items as cards in a RecyclerView list, using the inflater, context and empty view
 * inherited from the base adapter. onCreateViewHolder inflates item_goods into a holder whose
 * constructor binds its views and registers click handling. onBindViewHolder then fills those
 * views from one item, shortening long titles and user names and loading the picture into the
 * cover. When there is nothing to show, an empty-list holder is built from the inherited empty
 * view.
 */
package com.soldelio.pocket.ui.tweet.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.ui.main.RatioImageView;
import com.soldelio.pocket.ui.tweet.listener.GoodsClickListener;
import com.soldelio.pocket.util.CountFormatter;
import com.soldelio.pocket.util.PriceFormatter;
import com.soldelio.web.sdk.model.goods.ShopItem;

/**
 * 商品Adapter
 */

public final class GoodsAdapter extends BaseRecyclerAdapter<ShopItem> implements BaseRecyclerAdapter.EmptyViewHolderCreator {

    /**
     * Read by each holder's onClick through the outer adapter instance; onClick checks it for null
     * first.
     */
    private GoodsClickListener listener;

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, ShopItem data, int position) {
        GoodsViewHolder goodsHolder = (GoodsViewHolder) holder;

        String name = data.title;
        String showName = "";
        // Titles over 13 characters keep the first 13 plus "...", so a 20-character title shows as
        // 16 characters. The title must be non-null for length() to work.
        if (name.length() > 13) {
            showName = name.substring(0, 13) + "...";
        } else {
            showName = name;
        }

        // Stored so the holder knows which item it currently shows, even after the view is
        // recycled.
        goodsHolder.goods = data;
        String username = data.username;
        String nameuser = "";
        // The same cut at 8 characters: a 12-character name such as "longusername" becomes
        // "longuser...".
        if (username.length() > 8) {
            nameuser = username.substring(0, 8) + "...";
        } else {
            nameuser = username;
        }
        goodsHolder.tvTitle.setText(showName);
        goodsHolder.tvCity.setText(data.city);
        goodsHolder.tvPrice.setText(PriceFormatter.format(data.price));
        goodsHolder.tvUsername.setText(nameuser);
        goodsHolder.tvPraiseCount.setText(CountFormatter.format(Integer.valueOf(data.praise)));
        goodsHolder.tvCommentCount.setText(CountFormatter.format(Integer.valueOf(data.comment)));
        // The picture load runs only when the inherited context is set. Otherwise a recycled cover
        // keeps the image it last showed.
        if (context != null) {
            Glide.with(context)
                    .a(data.picture)
                    .into(goodsHolder.ivCover);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateEmptyViewHolder() {
        return new EmptyViewHolder(emptyView);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself; the parent is
        // still passed so the layout's params apply.
        return new GoodsViewHolder(inflater.inflate(R.layout.item_goods, parent, false));
    }

    protected GoodsAdapter() {
        super(null, 0);
    }

    /**
     * 商品Holder
     */
    class GoodsViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        @BindView(R.id.iv_cover)
        RatioImageView ivCover;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_username)
        TextView tvUsername;
        @BindView(R.id.tv_city)
        TextView tvCity;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_praise_count)
        TextView tvPraiseCount;
        @BindView(R.id.tv_comment_count)
        TextView tvCommentCount;
        @BindView(R.id.ll_card)
        LinearLayout llCard;
        ShopItem goods;

        /**
         * The views must be bound before the listeners are set, because the fields stay null until
         * ButterKnife.bind fills them. The card, the cover and the whole item view all send their
         * clicks to this holder's onClick.
         */
        GoodsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            llCard.setOnClickListener(this);
            ivCover.setOnClickListener(this);
            itemView.setOnClickListener(this);
            ivCover.resetRatio();
        }

        @Override
        public void onClick(View v) {
            if (GoodsAdapter.this.listener != null) {
                GoodsClickListener clickListener = GoodsAdapter.this.listener;
            }
        }
    }

}
