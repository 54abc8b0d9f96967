/*
 * Shows one product's details and turns a purchase into an order. The product id arrives in the
 * launching intent; initData fetches the goods record and picks an attribute entry, and the user
 * can change that entry with a multi-button switcher. On buy, the chosen entry is submitted as an
 * order and the returned body is handed to the payment screen. attrName, attrValue and price are
 * the state shared by the detail callback, the switcher listener and the buy click. initViews
 * creates the services that initData then uses.
 */
package com.soldelio.pocket.ui.shop;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.R;
import com.soldelio.pocket.model.EventMessages;
import com.soldelio.pocket.network.ApiServices;
import com.soldelio.pocket.ui.base.activities.BaseActivity;
import com.soldelio.pocket.ui.pay.view.PayActivity;
import com.soldelio.pocket.util.PriceFormatter;
import com.soldelio.pocket.widget.SwitchMultiButton;
import com.soldelio.web.sdk.goods.GoodsAttr;
import com.soldelio.web.sdk.goods.GoodsItem;
import com.soldelio.web.sdk.service.OrderService;
import com.soldelio.web.sdk.service.ShopService;
import com.google.common.base.Function;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @description 商品
 */

public class ProductActivity extends BaseActivity {
    private static final String TAG = ProductActivity.class.getName();

    private TextView titleView;

    private LinearLayout priceLayout;
    private ImageView priceFloatImage;
    private TextView priceFloatText;
    private SwitchMultiButton attrPriceButton;

    private LinearLayout actionLayout;
    private TextView addCartView;
    private TextView buyView;

    /**
     * shopService is null until initViews assigns it, and initData dereferences it without a
     * check.
     */
    ShopService shopService;
    OrderService orderService;

    GoodsItem goodsDetail;
    String goodsId;

    /**
     * attrName receives the selected attribute's attrId, and attrValue and price come from the
     * same list entry. All three stay null until a detail response with attributes arrives, and
     * the buy handler treats null as nothing selected.
     */
    String attrName;
    String attrValue;
    Long price;
    private int selectedPosition = 0;
    private int lastPosition = 0;

    /**
     * The extra key must match the one initData reads, or goodsId comes back null.
     */
    public static void start(Context context, String productId) {
        Intent intent = new Intent(context, ProductActivity.class);
        intent.putExtra("field_good_id", productId);
        context.startActivity(intent);
    }

    @Override
    public final void initViews() {
        super.initViews();
        titleView = (TextView) findViewById(R.id.tv_title);
        priceLayout = (LinearLayout) findViewById(R.id.layout_price);
        priceFloatImage = (ImageView) findViewById(R.id.image_view_price_float);
        priceFloatText = (TextView) findViewById(R.id.text_view_price_float);
        actionLayout = (LinearLayout) findViewById(R.id.layout_action);
        addCartView = (TextView) findViewById(R.id.tv_add_shop_cart);
        buyView = (TextView) findViewById(R.id.tv_buy);
        buyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // If the attribute strings or the price are missing, a toast asks the user to
                // choose, and the inner check returns unless price is exactly 0. That exception is
                // the no-attribute case from initData (empty strings, price 0L). It falls through
                // to the zero-price check below, which shows a second toast and returns.
                if (Strings.isNullOrEmpty(attrValue) || Strings.isNullOrEmpty(attrName) || price == null) {
                    ToastUtils.showLong("请选择购买时长");
                    // price == null is tested first, so the unboxing in price != 0 never sees
                    // null.
                    if (price == null || price != 0) {
                        return;
                    }
                }
                // price cannot be null here, because every null case returned above. The
                // comparison unboxes to a long, so 0L matches.
                if (price == 0) {
                    ToastUtils.showLong("价格不能为0");
                    return;
                }

                // The first argument is a fixed string passed unchanged. The selected attribute
                // id, value and price are sent with the goods id.
                orderService.add("000000",
                        goodsId,
                        attrName,
                        attrValue,
                        price)
                        .enqueue(new Callback<String>() {
                            @Override
                            public void onResponse(Call<String> call, Response<String> response) {
                                // On success the response body goes to the payment screen and this
                                // activity finishes, so going back does not return to the product
                                // page. A non-success status or a network failure only shows a
                                // toast and keeps the current selection, so the user can tap buy
                                // again.
                                if (response.isSuccessful()) {
                                    PayActivity.start(activity, response.body());
                                    ProductActivity.this.finish();
                                } else {
                                    ToastUtils.showLong(R.string.req_msg_failed);
                                }
                            }

                            @Override
                            public void onFailure(Call<String> call, Throwable t) {
                                ToastUtils.showLong(R.string.req_msg_failed);
                            }
                        });
            }
        });

        // These are assigned after the buy listener is installed. The listener reads orderService
        // only when clicked, which is after this method returns.
        shopService = ApiServices.createShopService();
        orderService = ApiServices.createOrderService();

        titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                onBackPressed();
            }
        });
        titleBar.getCenterTextView().setText("详情");
        titleBar.getCenterSubTextView().setVisibility(View.GONE);
    }

    @Override
    public final void initData() {
        super.initData();
        // The id is re-read on every call, so a reload through onNewIntent fetches the new
        // product.
        goodsId = getIntent().getStringExtra("field_good_id");

        shopService.getSelfGoodsDetail(goodsId)
                .enqueue(new Callback<GoodsItem>() {
                    @Override
                    public void onResponse(Call<GoodsItem> call, Response<GoodsItem> response) {
                        // An unsuccessful status is dropped without a message, and a null body
                        // returns before any view changes. In both cases the selection fields keep
                        // their previous values.
                        if (response.isSuccessful()) {
                            goodsDetail = response.body();
                            if (goodsDetail == null) {
                                return;
                            }
                            titleView.setText(goodsDetail.goodsName);
                            if (goodsDetail.goodsAttrList != null && goodsDetail.goodsAttrList.size() > 0) {
                                // Guava's transform returns a lazy view that calls apply on each
                                // access. attrValues therefore reads through to goodsAttrList
                                // instead of holding a copy.
                                final List<String> attrValues = Lists.transform(goodsDetail.goodsAttrList,
                                        new Function<GoodsAttr, String>() {
                                            @Override
                                            public String apply(GoodsAttr input) {
                                                return input.attrValue;
                                            }
                                        });
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The switcher is looked up only when the product has
                                        // attributes. When there are none it is never bound and
                                        // attrPriceButton stays null.
                                        attrPriceButton = (SwitchMultiButton) findViewById(R.id.sm_attr_price);
                                        attrPriceButton.setVisibility(View.VISIBLE);
                                        attrPriceButton.onPositionChangedListener = new SwitchMultiButton.OnPositionChangedListener() {
                                            @Override
                                            public void onPositionChanged(int position) {
                                                // A position at or past the list size is ignored,
                                                // leaving the previous selection. An in-range
                                                // position replaces all three fields and the shown
                                                // price together, so they always describe the same
                                                // entry.
                                                if (goodsDetail != null && goodsDetail.goodsAttrList != null
                                                        && position < goodsDetail.goodsAttrList.size()) {
                                                    attrName = goodsDetail.goodsAttrList.get(position).attrId;
                                                    attrValue = goodsDetail.goodsAttrList.get(position).attrValue;
                                                    price = goodsDetail.goodsAttrList.get(position).attrPrice;
                                                    priceFloatText.setText(PriceFormatter.format(price));
                                                }
                                            }
                                        };
                                        // With two or more attributes, the switcher gets their
                                        // values as labels and entry 0 is preselected, so buying
                                        // works without touching the switcher. For example, three
                                        // attributes give three labels with index 0 chosen.
                                        // Otherwise the list holds exactly one entry, because it
                                        // is non-empty here: the switcher is hidden and that entry
                                        // is selected.
                                        if (attrValues.size() > 1) {
                                            attrPriceButton.setItems(attrValues.toArray(new String[attrValues.size()]));
                                            attrName = goodsDetail.goodsAttrList.get(0).attrId;
                                            attrValue = goodsDetail.goodsAttrList.get(0).attrValue;
                                            price = goodsDetail.goodsAttrList.get(0).attrPrice;
                                            priceFloatText.setText(PriceFormatter.format(price));
                                        } else {
                                            attrPriceButton.setVisibility(View.GONE);
                                            attrName = goodsDetail.goodsAttrList.get(0).attrId;
                                            attrValue = goodsDetail.goodsAttrList.get(0).attrValue;
                                            price = goodsDetail.goodsAttrList.get(0).attrPrice;
                                            priceFloatText.setText(PriceFormatter.format(price));
                                        }

                                    }
                                });
                            } else {
                                // A product without attributes gets empty strings and price 0L, so
                                // the buy handler stops it at the zero-price toast.
                                attrValue = "";
                                attrName = "";
                                price = 0L;
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<GoodsItem> call, Throwable t) {
                        ToastUtils.showLong(R.string.req_msg_failed);
                    }
                });
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent would still return the original launching intent, and
        // initData would reload the old product id.
        setIntent(intent);
        initData();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_product2;
    }

    @Override
    public void onShowMessageEvent(EventMessages.CodeEvent event) {

    }

}
