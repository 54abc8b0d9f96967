/*
 * Binds ShopItem records to rows of a simple goods layout. Each row shows the item's title, and
 * tapping it opens the product screen for that item's id. createItemViewHolder builds a
 * GoodsViewHolder for every view type, and bindViewHolder relies on that when it casts.
 */
package com.soldelio.pocket.ui.shop.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.soldelio.pocket.R;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.ui.shop.ProductActivity;
import com.soldelio.pocket.widget.adapter.BaseViewHolder;
import com.soldelio.web.sdk.model.goods.ShopItem;

/**
 * @description 商品列表适配器.
 */

public final class GoodsAdapter extends BaseRecyclerAdapter<ShopItem> {

    public GoodsAdapter(Context context) {
        super(context, 0);
    }

    @Override
    public final RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
       return new GoodsViewHolder(inflater.inflate(R.layout.item_goods_simple, parent, false));
    }

    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder holder, final ShopItem goods, int position) {
        // The cast holds because createItemViewHolder returns only GoodsViewHolder, whatever the
        // view type.
        GoodsViewHolder viewHolder = (GoodsViewHolder)holder;

        // Any exception while binding is logged and swallowed, so one failing item does not crash
        // the list. The remaining steps for that row are skipped.
        try {
            viewHolder.titleView.setText(goods.title);

            // goods is final, so the listener captures this row's item. Rebinding a recycled
            // holder replaces the listener, so a tap opens the item most recently bound.
            viewHolder.itemView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    ProductActivity.start(context, goods.itemId);
                }
            });
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    public static final class GoodsViewHolder extends BaseViewHolder {
        private TextView titleView;
        private TextView subtitleView;
        private ImageView priceIcon;
        private TextView productPriceView;

        /**
         * Views are looked up once per holder, so binding a recycled row needs no further
         * searches.
         */
        protected GoodsViewHolder(View itemView) {
            super(itemView);

            this.titleView = (TextView) findOptionalView(R.id.tv_title);
            this.subtitleView = (TextView) findOptionalView(R.id.tv_subtitle);
            this.priceIcon = (ImageView) findOptionalView(R.id.iv_price);
            this.productPriceView = (TextView) findOptionalView(R.id.tv_product_price);
        }
    }

}
