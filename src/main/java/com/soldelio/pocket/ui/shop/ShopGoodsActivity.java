/*
 * Lists recommended shop goods in a paged recycler screen. start opens it. initViews creates the
 * shop service and sets up the title bar with a back action. initData requests one page and hands
 * the response to the base class's loadCallback, and createAdapter supplies the adapter that
 * renders each ShopItem.
 */
package com.soldelio.pocket.ui.shop;

import android.content.Context;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.network.ApiServices;
import com.soldelio.pocket.ui.base.activities.BaseRecyclerViewActivity;
import com.soldelio.pocket.ui.shop.adapter.GoodsAdapter;
import com.soldelio.pocket.util.IntentBuilder;
import com.soldelio.web.sdk.model.goods.ShopItem;
import com.soldelio.web.sdk.service.ShopService;

/**
 * @description 商品列表.
 */

public class ShopGoodsActivity extends BaseRecyclerViewActivity<ShopItem> {
    private ShopService shopService;

    /**
     * The intent is built through IntentBuilder with the given context, and it carries no extras.
     */
    public static void start(Context context) {
        IntentBuilder builder = new IntentBuilder();
        builder.context = context;

        context.startActivity(builder.setTarget(ShopGoodsActivity.class).intent);
    }

    @Override
    public final void initViews() {
        super.initViews();

        this.shopService = ApiServices.createShopService();

        this.titleBar.getCenterTextView().setText("商品列表");
        titleBar.getCenterSubTextView().setVisibility(View.GONE);
        titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public final void initData() {
        super.initData();

        // A refresh sends an empty cursor to start from the first page. Any other load continues
        // from nextPageToken in pageData. shopService must already be set by initViews when this
        // runs.
        String cursor = this.refreshing ? "" : this.pageData.nextPageToken;
        this.shopService.getRecommendGood(cursor).enqueue(this.loadCallback);
    }

    @Override
    public final BaseRecyclerAdapter<ShopItem> createAdapter() {
        return new GoodsAdapter(activity);
    }
}
