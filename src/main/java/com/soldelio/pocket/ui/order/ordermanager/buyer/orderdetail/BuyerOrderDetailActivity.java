/*
 * Shows one buyer order: it loads the order's detail by the id passed in the intent and draws it
 * as a list with a header row, one row per goods item and a footer row. It also sets up to three
 * bottom action buttons that depend on the order status. The posted setRefreshing(true) in
 * initData leads through onRefresh to loadOrderDetail. A successful response rebuilds the adapter
 * items and calls updateBottomButtons, while a failed one swaps the list for a network-error view.
 * Tapping that view calls onClick, which retries. loadOrderDetail and every button handler use
 * orderService, and updateBottomButtons uses bottomButtons; initViews creates both, so they must
 * exist before the first load starts.
 */
package com.soldelio.pocket.ui.order.ordermanager.buyer.orderdetail;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.internal.DebouncingOnClickListener;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.common.format.TimeFormatter;
import com.soldelio.pocket.trade.CodeChecker;
import com.soldelio.pocket.trade.OrderStatus;
import com.soldelio.pocket.trade.PayType;
import com.soldelio.pocket.trade.TradeType;
import com.soldelio.pocket.core.remote.ShipPackage;
import com.soldelio.pocket.model.EventMessages;
import com.soldelio.pocket.network.ApiServices;
import com.soldelio.pocket.ui.base.activities.BaseBackActivity;
import com.soldelio.pocket.ui.base.fragments.footer.ClassicLoadMoreFooterView;
import com.soldelio.pocket.ui.empty.EmptyLayout;
import com.soldelio.pocket.ui.order.ordermanager.buyer.orderdetail.adapter.BuyerOrderDetailFooterProvider;
import com.soldelio.pocket.ui.order.ordermanager.buyer.orderdetail.adapter.BuyerOrderDetailHeaderProvider;
import com.soldelio.pocket.ui.order.ordermanager.buyer.orderdetail.adapter.BuyerOrderDetailItemProvider;
import com.soldelio.pocket.ui.order.ordermanager.buyer.orderdetail.adapter.item.OrderFooterItem;
import com.soldelio.pocket.ui.order.ordermanager.buyer.orderdetail.adapter.item.OrderItemData;
import com.soldelio.pocket.ui.order.ordermanager.buyer.orderlist.OnOrderItemActionListener;
import com.soldelio.pocket.ui.pay.view.PayActivity;
import com.soldelio.pocket.util.AlertDialogs;
import com.soldelio.pocket.util.DisplayUtils;
import com.soldelio.pocket.util.IntentBuilder;
import com.soldelio.pocket.widget.actions.ActionButtons;
import com.soldelio.web.sdk.model.order.OrderItem;
import com.soldelio.web.sdk.model.order.OrderResponse;
import com.soldelio.web.sdk.model.order.TrackingStatus;
import com.soldelio.web.sdk.service.OrderService;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Takes four listener roles at once. onClick is only attached to the error layout, onRefresh and
 * onLoadMore come from the swipe layout, and onItemAction comes from the header row provider,
 * which is built with this activity.
 */
public class BuyerOrderDetailActivity extends BaseBackActivity implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener, OnOrderItemActionListener {
    /**
     * initData replaces the empty default with the intent extra, which is null when the extra is
     * missing. Both the detail request and the pay button send this value.
     */
    String orderId = "";

    @BindView(R.id.title_layout)
    protected CommonTitleBar titleLayout;

    @BindView(R.id.swipe_target)
    protected RecyclerView recyclerView;
    ClassicLoadMoreFooterView loadMoreFooter;

    @BindView(R.id.error_layout)
    protected EmptyLayout mErrorLayout;

    @BindView(R.id.refreshLayout)
    protected SwipeToLoadLayout swipeToLoadLayout;

    /**
     * Created in initViews; the detail load and every order action (ship info, delete, remind,
     * cancel, confirm) go through this one service.
     */
    OrderService orderService;

    /**
     * items
     */
    MultiTypeAdapter adapter;
    /**
     * Replaced by a new list on each successful load instead of being cleared, then handed to the
     * adapter.
     */
    Items items;

    /**
     * loading is set true when a load starts and cleared by finishLoading. refreshRequested is
     * only ever set to true in this class, so after the first refresh onLoadMore reloads the whole
     * order instead of showing the no-more footer.
     */
    protected boolean loading, refreshRequested;

    /**
     * Holds the last order that loaded successfully; a failed load leaves the previous value in
     * place.
     */
    OrderResponse orderDetail;

    /**
     * Puts the id under the key FIELD_ORDER_ID, which initData reads back; the two keys must match
     * or the screen loads with a null id.
     */
    public static void start(Context context, String orderId) {
        IntentBuilder builder = new IntentBuilder();
        builder.context = context;
        context.startActivity(builder.setTarget(BuyerOrderDetailActivity.class)
                .putString("FIELD_ORDER_ID", orderId).intent);
    }

    @Override
    public final void initViews() {
        // The base class runs first, so its setup is done before the views bound here are used.
        super.initViews();
        // The delete, remind, cancel and confirm dialogs are built from this field, so it must
        // point at the activity before any bottom button can be tapped.
        context = this;

        // Pull-to-refresh and load-more both end up in loadOrderDetail, through onRefresh and
        // onLoadMore.
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        titleLayout.setBackgroundResource(R.drawable.shape_gradient);

        titleLayout.getCenterTextView().setText(getString(R.string.title_activity_craftsmen_order_detail));
        // ButterKnife's debouncing listener ignores taps that come in quick succession, so the
        // back action runs once per burst of taps.
        titleLayout.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                onBackPressed();
            }
        });
        // When the error view is tapped, onClick runs and a fresh detail load starts.
        mErrorLayout.setOnLayoutClickListener(this);

        orderService = ApiServices.createOrderService();
        // layoutBottomButtons is a bound view, so it must already be bound when this wrapper is
        // made; updateBottomButtons works only through this wrapper.
        bottomButtons = new ActionButtons(layoutBottomButtons);

    }

    @Override
    public final void initData() {
        super.initData();

        // A null here is not checked; it is passed straight to the detail request.
        orderId = getIntent().getStringExtra("FIELD_ORDER_ID");

        adapter = new MultiTypeAdapter();
        items = new Items();

        // The adapter picks a row layout by the item's class. OrderItemData gives the header,
        // OrderItem gives a goods row and OrderFooterItem gives the footer. loadOrderDetail adds
        // exactly those three types.
        adapter.register(OrderItemData.class, new BuyerOrderDetailHeaderProvider(this));
        adapter.register(OrderItem.class, new BuyerOrderDetailItemProvider());
        adapter.register(OrderFooterItem.class, new BuyerOrderDetailFooterProvider(new BuyerOrderDetailFooterProvider.FooterItem() {

        }));

        // A vertical linear layout gives the header, goods rows and footer stacked in the order
        // they were added.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // When the user starts dragging, any focused input loses its soft keyboard.
                if (RecyclerView.SCROLL_STATE_DRAGGING == newState) {
                    if (getCurrentFocus() != null) {
                        DisplayUtils.hideSoftInput(getCurrentFocus());
                    }
                }
                // The check only runs once scrolling stops, so load-more is not fired many times
                // during a fling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 判断是否滚动到底部
                    if (!ViewCompat.canScrollVertically(recyclerView, 1)) {
                        // Turning load-more on at the bottom makes the layout call onLoadMore.
                        swipeToLoadLayout.setLoadingMore(true);
                    }
                }

            }
        });

        // LOADING is set and then at once replaced by HIDE_LAYOUT with the list shown. In effect
        // the error view is hidden and the refresh header is the only loading indicator.
        mErrorLayout.setErrorType(EmptyLayout.LOADING);
        swipeToLoadLayout.setVisibility(View.GONE);
        mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        swipeToLoadLayout.setVisibility(View.VISIBLE);


        // Posting delays this until the layout has been attached and measured. Setting refreshing
        // to true is reported back through onRefresh, which starts the first detail load.
        swipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeToLoadLayout.setRefreshing(true);
            }
        });

    }


    /**
     * The request runs asynchronously through Retrofit, which calls back on the Android main
     * thread, so the callbacks below can touch views directly. Every path ends in finishLoading.
     */
    private void loadOrderDetail() {
        Call<ApiResponse<OrderResponse>> call = orderService.orderDetail(orderId);
        call.enqueue(new Callback<ApiResponse<OrderResponse>>() {
            @Override
            public void onResponse(Call<ApiResponse<OrderResponse>> call, Response<ApiResponse<OrderResponse>> response) {
                // A response only counts as success if it has a 2xx status, a body and non-null
                // data. Anything else shows the same network-error view as onFailure.
                if (response.isSuccessful() && response.body() != null && response.body().data != null) {
                    // Starting with a fresh list keeps rows from a previous load from staying on
                    // screen after a refresh.
                    items = new Items();

                    // The body and its data are checked above. The order and seller are
                    // dereferenced without null checks.
                    orderDetail = response.body().data;

                    {
                        // The header row merges the order's status, title and summary with the
                        // seller's name and flag and the postal field. statusText is filled from
                        // the seller name, not from the status.
                        OrderItemData itemData = new OrderItemData();
                        itemData.status = orderDetail.order.status;
                        itemData.statusText = orderDetail.seller.name;
                        itemData.title = orderDetail.order.title;
                        itemData.sellerFlag = orderDetail.seller.flag;
                        itemData.shop = orderDetail.postal;
                        itemData.summary = orderDetail.order.summary;

                        // The header's goodsInfo is a TrackingStatus built here, with empty track
                        // text and date and sequence 8, not data from the response.
                        TrackingStatus trackingStatus = new TrackingStatus();

                        trackingStatus.trackStatus = "";
                        trackingStatus.trackDate = "";
                        trackingStatus.sequence = 8;

                        itemData.goodsInfo = trackingStatus;
                        items.add(itemData);
                    }
                    {
                        // The goods rows sit between the header and the footer, one per entry in
                        // orderItems. Items is a java.util ArrayList, so a null orderItems would
                        // throw here.
                        items.addAll(orderDetail.orderItems);
                    }

                    {
                        // The footer gathers the order's ids, contact, phone and remark, plus five
                        // timestamps that each go through TimeFormatter.
                        OrderFooterItem footerItem = new OrderFooterItem();
                        footerItem.tradeNo = orderDetail.order.tradeNo;

                        /**
                         * 联系人
                         */
                        footerItem.contact = orderDetail.order.contact;
                        footerItem.orderId = orderDetail.order.orderId;
                        footerItem.createTime = TimeFormatter.format(orderDetail.order.createTime);
                        footerItem.payTime = TimeFormatter.format(orderDetail.order.payTime);
                        footerItem.sendTime = TimeFormatter.format(orderDetail.order.sendTime);

                        footerItem.orderNo = orderDetail.order.orderNo;
                        footerItem.remark = orderDetail.order.remark;
                        footerItem.phone = orderDetail.order.phone;
                        footerItem.receiveTime = TimeFormatter.format(orderDetail.order.receiveTime);
                        footerItem.cancelTime = TimeFormatter.format(orderDetail.order.cancelTime);

                        items.add(footerItem);
                    }
                    // The new list replaces the adapter's list, and the whole list is redrawn, not
                    // just the changed rows.
                    adapter.setItems(items);
                    adapter.notifyDataSetChanged();

                    // Runs after the rows are in place; the button bar is rebuilt from the same
                    // response.
                    updateBottomButtons(BuyerOrderDetailActivity.this, orderDetail);

                    // Both spinners stop before the error view is hidden and the list shown.
                    finishLoading();
                    mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    swipeToLoadLayout.setVisibility(View.VISIBLE);

                } else {
                    // Hides the list and shows the network-error view; tapping it retries through
                    // onClick.
                    finishLoading();
                    swipeToLoadLayout.setVisibility(View.GONE);
                    mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                }

            }

            @Override
            public void onFailure(Call<ApiResponse<OrderResponse>> call, Throwable t) {
                finishLoading();
                swipeToLoadLayout.setVisibility(View.GONE);
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }
        });
    }

    /**
     * Clears loading and stops both the refresh and the load-more indicators. Every response path
     * and the failure path call it, so neither spinner stays on after a load ends.
     */
    protected final void finishLoading() {
        loading = false;
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
    }

    /**
     * Holds the what value from the most recent onItemAction call.
     */
    private int statusCode;

    @Override
    public final void onItemAction(int what, int code) {
        statusCode = what;
        if (code != 13) {
            return;
        }
    }

    @Override
    public final void onRefresh() {
        loading = true;
        refreshRequested = true;
        loadOrderDetail();
    }

    @Override
    public final void onLoadMore() {
        if (refreshRequested) {
            loading = false;
            loadOrderDetail();
        } else {
            loadMoreFooter.showNoMore();
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    @Override
    public void onClick(View v) {
        mErrorLayout.setErrorType(EmptyLayout.LOADING);
        loading = true;
        refreshRequested = true;
        loadOrderDetail();
    }

    @BindView(R.id.layout_bottom_buttons)
    View layoutBottomButtons;
    /**
     * Wraps three button slots, firstHolder, secondHolder and thirdHolder. updateBottomButtons
     * resets it before filling the slots for the current status.
     */
    ActionButtons bottomButtons;

    /**
     * Set to this in initViews and used as the parent of the confirmation dialogs.
     */
    Context context;

    /**
     * Every bind helper follows the same pattern. It sets the label from the holder's own context,
     * gets a config from applyGreenStyle, attaches a listener and calls bind. On tap this one asks
     * the server for the order's shipment package, then formats the carrier code and package id
     * into a tracking address string.
     */
    private void bindTrackingButton(ActionButtons.ButtonConfig holder, final OrderResponse orderResponse) {
        holder.text = holder.textView.getContext().getString(R.string.om_btn_show_delivery);
        ActionButtons.ButtonConfig config = holder.applyGreenStyle();
        config.listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderService.orderShip(orderResponse.order.orderId).enqueue(new Callback<ShipPackage>() {
                    @Override
                    public void onResponse(Call<ShipPackage> call, Response<ShipPackage> response) {
                        if (response.isSuccessful()) {
                            ShipPackage shipPackage = response.body();
                            String.format("https://m.kuaidi100.com/index_all.html?type=%s&postid=%s",
                                    shipPackage.shipCode, shipPackage.packId);
                        }
                    }

                    @Override
                    public void onFailure(Call<ShipPackage> call, Throwable t) {
                        // Only a transport failure shows a toast; a non-2xx reply shows nothing.
                        ToastUtils.showLong(R.string.req_msg_failed);
                    }
                });
            }
        };
        config.bind();
    }

    /**
     * Tapping opens a confirm dialog whose cancel button has no listener, so it only dismisses. OK
     * sends the delete request.
     */
    private void bindDeleteButton(ActionButtons.ButtonConfig holder, final OrderResponse orderResponse) {
        holder.text = holder.textView.getContext().getString(R.string.text_delete_order);
        ActionButtons.ButtonConfig config = holder.applyGreenStyle();
        config.listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialogs.createDialogBuilderFromResIds(context, com.soldelio.pocket.R.string.dialog_title,
                        com.soldelio.pocket.R.string.my_order_dg_delete_msg).setNegativeButton(com.soldelio.pocket.R.string.dialog_cancel, null)
                        .setPositiveButton(com.soldelio.pocket.R.string.dialog_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                orderService.delete(orderResponse.order.orderId).enqueue(new Callback<Void>() {
                                    @Override
                                    public void onResponse(Call<Void> call, Response<Void> response) {
                                        if (response.isSuccessful()) {
                                            // After a successful delete this screen closes; it
                                            // does not reload the order.
                                            finish();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<Void> call, Throwable t) {
                                        ToastUtils.showLong(R.string.req_msg_failed);
                                    }
                                });
                            }
                        }).show();

            }
        };
        config.bind();
    }

    /**
     * The confirm dialog reuses the button's own label string as its message. Only OK sends the
     * remind request.
     */
    private void bindRemindButton(ActionButtons.ButtonConfig holder, final OrderResponse orderResponse) {
        holder.text = holder.textView.getContext().getString(R.string.text_remain_shipping);
        ActionButtons.ButtonConfig config = holder.applyGreenStyle();
        config.listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialogs.createDialogBuilderFromResIds(context, com.soldelio.pocket.R.string.dialog_title,
                        R.string.text_remain_shipping).setNegativeButton(com.soldelio.pocket.R.string.dialog_cancel, null)
                        .setPositiveButton(com.soldelio.pocket.R.string.dialog_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                orderService.remindSend(orderResponse.order.orderId).enqueue(new Callback<Void>() {
                                    @Override
                                    public void onResponse(Call<Void> call, Response<Void> response) {
                                        if (response.isSuccessful()) {
                                            // On success the screen closes, a toast confirms, and
                                            // a TypedEvent with code 141 and a null payload is
                                            // posted on the default EventBus for any subscribers.
                                            finish();
                                            ToastUtils.showLong(R.string.my_order_remind_shipping_success);
                                            EventBus.getDefault()
                                                    .post(new EventMessages.TypedEvent(141, null));
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<Void> call, Throwable t) {
                                        ToastUtils.showLong(R.string.req_msg_failed);
                                    }
                                });
                            }
                        }).show();
            }
        };
        config.bind();
    }

    /**
     * Works like the remind button but sends a cancel request.
     */
    private void bindCancelButton(ActionButtons.ButtonConfig holder, final OrderResponse orderResponse) {
        holder.text = holder.textView.getContext().getString(R.string.text_cancel_order);
        ActionButtons.ButtonConfig config = holder.applyGreenStyle();
        config.listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialogs.createDialogBuilderFromResIds(context, com.soldelio.pocket.R.string.dialog_title,
                        com.soldelio.pocket.R.string.my_order_dg_cancel_msg).setNegativeButton(com.soldelio.pocket.R.string.dialog_cancel, null)
                        .setPositiveButton(com.soldelio.pocket.R.string.dialog_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                orderService.cancel(orderResponse.order.orderId).enqueue(new Callback<Void>() {
                                    @Override
                                    public void onResponse(Call<Void> call, Response<Void> response) {
                                        if (response.isSuccessful()) {
                                            // On success it closes the screen, shows a toast and
                                            // posts two events on the default bus: a TypedEvent
                                            // with code 141 and a StickyEvent with code 140.
                                            finish();
                                            ToastUtils.showLong(R.string.toast_cancle_success);
                                            EventBus.getDefault()
                                                    .post(new EventMessages.TypedEvent(141, null));
                                            EventBus.getDefault().post(new EventMessages.StickyEvent(140));
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<Void> call, Throwable t) {
                                        ToastUtils.showLong(R.string.req_msg_failed);
                                    }
                                });
                            }
                        }).show();
            }
        };
        config.bind();
    }

    /**
     * 根据订单状态更新底部按钮
     *
     * @param activity
     * @param orderResponse
     */
    private static void updateBottomButtons(final BuyerOrderDetailActivity activity, final OrderResponse
            orderResponse) {
        // Static, so it uses the activity passed in for every field and helper. It shows the bar
        // and resets all slots so buttons from an earlier status don't stay. Then one branch of
        // the else-if chain matches order.status; a status that matches none leaves the reset bar
        // empty. Example: unpaid, payType neither STEP nor BANK, first item not an auction: slot
        // two gets cancel, slot three gets pay.
        activity.layoutBottomButtons.setVisibility(View.VISIBLE);
        activity.bottomButtons.reset();

        if (orderResponse.order.status == OrderStatus.STATUS_WAIT_FOR_PAY.value) {
            /**
             * 待支付
             */
            if (orderResponse.order.payType == PayType.STEP.value) {
                // Step payment binds only the continue-pay button in slot three; no cancel button
                // is offered.
                ActionButtons.ButtonConfig holder = activity.bottomButtons.thirdHolder;
                holder.text = holder.textView.getContext().getString(R.string.text_continue_pay);
                ActionButtons.ButtonConfig config = holder.applyGreenStyle();
                config.listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                };
                config.bind();
            } else if (orderResponse.order.payType == PayType.BANK.value) {
                // Bank payment puts the e-bank pay button in slot three and may add cancel in slot
                // two.
                ActionButtons.ButtonConfig holder = activity.bottomButtons.thirdHolder;
                holder.text = holder.textView.getContext().getString(R.string.text_ebank_pay);
                ActionButtons.ButtonConfig config = holder.applyGreenStyle();
                config.listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                };
                config.bind();
                // Only the first order item's sale type decides whether cancel appears, and get(0)
                // needs at least one item. Items [auction, normal] give no cancel; [normal,
                // auction] give cancel.
                if (orderResponse.orderItems.get(0).saleType != TradeType.AUCTION.value) {
                    activity.bindCancelButton(activity.bottomButtons.secondHolder, orderResponse);
                }

            } else {
                /**
                 * 非竞拍的需要可以取消
                 */
                if (orderResponse.orderItems.get(0).saleType != TradeType.AUCTION.value) {
                    activity.bindCancelButton(activity.bottomButtons.secondHolder, orderResponse);
                }
                // Any other pay type opens PayActivity with this screen's order id.
                ActionButtons.ButtonConfig holder = activity.bottomButtons.thirdHolder;
                holder.text = holder.textView.getContext().getString(R.string.text_pay);
                ActionButtons.ButtonConfig config = holder.applyGreenStyle();
                config.listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PayActivity.start(activity.activity, activity.orderId);
                    }
                };
                config.bind();
            }
        } else
            /**
             * 已付款
             */
            if (orderResponse.order.status == OrderStatus.STATUS_PAYED.value) {
                // Paid orders get the remind button unless some item's refund passes
                // CodeChecker.isSupported. The loop stops at the first such item and hides slot
                // three. Example: three items where only the second has a supported refund: the
                // loop breaks at it and no remind button is bound.
                boolean show = true;
                for (OrderItem orderItem : orderResponse.orderItems) {
                    if (CodeChecker.isSupported(orderItem.refund)) {
                        activity.bottomButtons.thirdHolder.textView.setVisibility(View.GONE);
                        show = false;
                        break;
                    }
                }
                if (show) {
                    activity.bindRemindButton(activity.bottomButtons.thirdHolder, orderResponse);
                }
            } else


            /**
             * 订单已关闭
             */
            if (orderResponse.order.status == OrderStatus.STATUS_CLOSE.value) {
                // A closed order only offers delete, in slot three.
                activity.bindDeleteButton(activity.bottomButtons.thirdHolder, orderResponse);
            } else


            /**
             * 待发货
             */
            if (orderResponse.order.status == OrderStatus.STATUS_WAIT_FOR_DELIVER.value) {
                // Waiting-for-delivery uses the same refund check as the paid branch: any item
                // with a supported refund hides slot three, otherwise the remind button is bound
                // there.
                boolean show = true;
                for (OrderItem orderItem : orderResponse.orderItems) {
                    if (CodeChecker.isSupported(orderItem.refund)) {
                        activity.bottomButtons.thirdHolder.textView.setVisibility(View.GONE);
                        show = false;
                        break;
                    }
                }
                if (show) {
                    activity.bindRemindButton(activity.bottomButtons.thirdHolder, orderResponse);
                }
            } else


            /**
             * 待确认收货
             */
            if (orderResponse.order.status == OrderStatus.STATUS_WAIT_FOR_CONFIRM.value) {
                // Orders awaiting receipt get tracking in slot two and confirm-receipt in slot
                // three.
                activity.bindTrackingButton(activity.bottomButtons.secondHolder, orderResponse);
                ActionButtons.ButtonConfig holder = activity.bottomButtons.thirdHolder;
                holder.text = holder.textView.getContext().getString(R.string.text_confirm_receive_good);
                ActionButtons.ButtonConfig config = holder.applyGreenStyle();
                config.listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialogs.createDialogBuilderFromResIds(activity.context, com.soldelio.pocket.R.string.dialog_title,
                                com.soldelio.pocket.R.string.my_order_dg_confirm_msg)
                                .setNegativeButton(com.soldelio.pocket.R.string.dialog_cancel, null)
                                .setPositiveButton(com.soldelio.pocket.R.string.dialog_ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        activity.orderService.confirm(orderResponse.order.orderId).enqueue(new Callback<Void>() {
                                            @Override
                                            public void onResponse(Call<Void> call, Response<Void> response) {
                                                if (response.isSuccessful()) {
                                                    // A successful confirm does not close the screen. It
                                                    // reloads the order, so the bar is rebuilt for the
                                                    // new status.
                                                    activity.onRefresh();
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<Void> call, Throwable t) {
                                                ToastUtils.showLong(R.string.req_msg_failed);
                                            }
                                        });
                                    }
                                }).show();
                    }
                };
                config.bind();
            } else


            /**
             * 待评价
             */
            if (orderResponse.order.status == OrderStatus.STATUS_WAIT_FOR_RATING.value) {
                // Orders waiting for a rating get tracking in slot two and the rating button in
                // slot three.
                activity.bindTrackingButton(activity.bottomButtons.secondHolder, orderResponse);
                ActionButtons.ButtonConfig holder = activity.bottomButtons.thirdHolder;
                holder.text = holder.textView.getContext().getString(R.string.text_rating);
                ActionButtons.ButtonConfig config = holder.applyGreenStyle();
                config.listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                };
                config.bind();
            } else


            /**
             * 已评价
             */
            if (orderResponse.order.status == OrderStatus.STATUS_RATED.value) {
                // Rated orders are the only case that fills all three slots: the rated label in
                // slot one, delete in slot two and tracking in slot three.
                ActionButtons.ButtonConfig holder = activity.bottomButtons.firstHolder;
                holder.text = holder.textView.getContext().getString(R.string.text_rated);
                ActionButtons.ButtonConfig config = holder.applyGreenStyle();
                config.listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                };
                config.bind();
                activity.bindDeleteButton(activity.bottomButtons.secondHolder, orderResponse);
                activity.bindTrackingButton(activity.bottomButtons.thirdHolder, orderResponse);
            } else


            if (orderResponse.order.status == OrderStatus.STATUS_IN_BOARDING.value) {
                // In-boarding orders only offer delete, in slot three.
                activity.bindDeleteButton(activity.bottomButtons.thirdHolder, orderResponse);
            } else


            /**
             * 退款处理中
             */
            if (orderResponse.order.status == OrderStatus.STATUS_REFUNDING.value) {
            }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_buyer_order_detail;
    }
}
