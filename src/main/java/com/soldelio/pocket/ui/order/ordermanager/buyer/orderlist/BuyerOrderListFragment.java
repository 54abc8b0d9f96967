/*
 * Shows one page of the buyer's orders, filtered by the status passed in its arguments. loadData
 * fetches a page through OrderService. onDataLoaded flattens each order into a header row, up to
 * fifteen goods rows and a footer row, each tagged with the order's index. The row providers get
 * this fragment as their action listener, and onItemAction treats pos as an index into orders to
 * open payment or detail screens or to confirm delete, shipping-reminder and receipt actions in
 * dialogs. Those dialog listeners and their callbacks share this fragment's orderService and call
 * onRefresh on success.
 */
package com.soldelio.pocket.ui.order.ordermanager.buyer.orderlist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.soldelio.pocket.R;
import com.soldelio.pocket.base.fragment.BaseRecyclerFragment;
import com.soldelio.pocket.trade.AuctionStatus;
import com.soldelio.pocket.trade.OrderStatus;
import com.soldelio.pocket.trade.Role;
import com.soldelio.pocket.trade.TradeType;
import com.soldelio.pocket.network.ApiServices;
import com.soldelio.pocket.ui.order.ordermanager.buyer.orderdetail.BuyerOrderDetailActivity;
import com.soldelio.pocket.ui.order.ordermanager.buyer.orderlist.adapter.BuyerOrderFooterItemProvider;
import com.soldelio.pocket.ui.order.ordermanager.buyer.orderlist.adapter.BuyerOrderGoodsItemProvider;
import com.soldelio.pocket.ui.order.ordermanager.buyer.orderlist.adapter.BuyerOrderHeaderItemProvider;
import com.soldelio.pocket.ui.order.ordermanager.buyer.orderlist.adapter.item.OrderFooterItem;
import com.soldelio.pocket.ui.order.ordermanager.buyer.orderlist.adapter.item.OrderListItem;
import com.soldelio.pocket.ui.pay.view.PayActivity;
import com.soldelio.pocket.util.AlertDialogs;
import com.soldelio.pocket.util.BundleBuilder;
import com.soldelio.web.sdk.model.order.Order;
import com.soldelio.web.sdk.model.order.OrderItem;
import com.soldelio.web.sdk.service.OrderService;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;

public final class BuyerOrderListFragment
        extends BaseRecyclerFragment<Order>
        implements OnOrderItemActionListener {
    /**
     * Host activity, set in onAttach only when the context is a BuyerOrderListActivity; otherwise
     * it stays null.
     */
    private BuyerOrderListActivity activity;
    /**
     * Row list shared with the MultiTypeAdapter built in createAdapter; onDataLoaded appends to
     * it.
     */
    private Items adapter;

    /**
     * Orders from the latest onDataLoaded; row indexes and onItemAction's pos refer into this
     * list.
     */
    private List<Order> orders;
    /**
     * Package-private so the dialog listeners can reach it. It is only assigned in loadData, so it
     * is null until the first load.
     */
    OrderService orderService;
    /**
     * Last pos passed to onItemAction, for any action.
     */
    private int position;
    /**
     * Set by payment actions 1 to 3 from the chosen order.
     */
    private String selectedOrderNo;
    private Order selectedOrder;
    /**
     * Status filter sent with every list request, read from the arguments in onAttach.
     */
    private int requestStatus;
    private Boolean isFirst;

    /**
     * Builds a page filtered by status; onAttach reads the value back.
     */
    public static Fragment newInstance(int status) {
        Fragment fragment = new BuyerOrderListFragment();
        BundleBuilder builder = new BundleBuilder().putInt("BUNDLE_KEY_REQUEST_STATUS", status);
        fragment.setArguments(builder.bundle);
        return fragment;

    }

    /**
     * Same as newInstance, but also stores true under the first-instance key.
     */
    public static Fragment newFirstInstance(int status) {
        Fragment fragment = new BuyerOrderListFragment();
        BundleBuilder builder = new BundleBuilder().putInt("BUNDLE_KEY_REQUEST_STATUS", status);
        builder.bundle.putBoolean("BUNDLE_KEY_REQUEST_IS_FIRST", true);
        fragment.setArguments(builder.bundle);
        return fragment;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (context != null) {
            if (context instanceof BuyerOrderListActivity) {
                activity = (BuyerOrderListActivity) context;
            }
        }
        if (getArguments() != null) {
            requestStatus = getArguments().getInt("BUNDLE_KEY_REQUEST_STATUS");
            // getBoolean defaults to true, so a fragment from newInstance, which stores no such
            // key, also reads true.
            isFirst = getArguments().getBoolean("BUNDLE_KEY_REQUEST_IS_FIRST", true);
        }
    }

    @Override
    public final void onIndexChanged(int index) {
        super.onIndexChanged(index);
    }

    /**
     * Builds rows in display order: header, goods, then footer for each order. Any exception while
     * building stops the whole batch and is only logged, so none of that batch's rows are added.
     */
    @Override
    public final void onDataLoaded(List<Order> data) {
        try {
            List items = new ArrayList<>();
            // Kept so onItemAction can map a row's index back to its order.
            orders = data;
            for (int i = 0; i < data.size(); i++) {
                Order order = data.get(i);
                List<OrderItem> orderItems = order.orderItems;
                OrderListItem item = new OrderListItem();
                // An auction whose board detail equals AuctionStatus.FAILURE has its shared Order
                // rewritten in place, before the header and footer copy the status.
                if (order.board != null) {
                    if (order.board.detail == AuctionStatus.FAILURE.value.intValue()) {
                        //拍卖流拍时将订单改成关闭
                        order.order.status = OrderStatus.STATUS_CLOSE.value;
                    }
                }
                // The header takes the seller's id, name and type, with the order status in count;
                // pageSize holds the order index i.
                item.orderNo = order.seller.id;
                item.title = order.seller.name;
                item.status = String.valueOf(order.seller.type);
                item.count = order.order.status;
                item.pageSize = i;
                items.add(item);
                // Tags every goods item of this order with i, including items beyond the fifteen
                // shown.
                setGoodsPosition(orderItems, i);
                // 每个订单最多展示15件商品
                int module = orderItems.size() < 15 ? orderItems.size() : 15;
                items.addAll(orderItems.subList(0, module));
                OrderFooterItem orderItem = new OrderFooterItem();
                orderItem.orderId = i;
                // Refund status of the first goods item, or 0 when the order has no goods.
                orderItem.refundStatus = orderItems.iterator().hasNext() ? orderItems.iterator().next().refund : 0;
                orderItem.flags = order.order.flags;
                orderItem.status = order.order.status;
                //是否是竞拍
                orderItem.tradeType = order.orderItems == null || order.orderItems.isEmpty() ? TradeType.NORMAL.value.intValue() : order.orderItems.get(0).saleType;
                // True only when hasOnlySettledGoods accepts every goods item.
                orderItem.canDelete = hasOnlySettledGoods(order);
                orderItem.hasGoods = orderItems.iterator().hasNext();
                orderItem.totalFeeText = String.valueOf(order.order.totalFee);
                orderItem.freight = order.order.freight;
                orderItem.count = order.order.goodsCount;
                orderItem.createTime = order.order.createTime;
                orderItem.payTime = order.order.payTime;
                // With 18 goods, rows 0 to 14 are added above and moreCount is 3. With 4 goods,
                // all 4 are added and moreCount is 0.
                orderItem.moreCount = orderItems.size() - 15 >= 0 ? orderItems.size() - 15 : 0;
                items.add(orderItem);
            }
            // Rows are appended to the shared list, then the adapter is told the whole data set
            // changed.
            adapter.addAll(items);
            listAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            Logger.e(e, "");
        }
    }

    /**
     * Registers one provider per row type, each given this fragment as its action listener, and
     * binds the shared list as the adapter's items. onDataLoaded relies on adapter having been
     * created here.
     */
    @Override
    public final me.drakeet.multitype.MultiTypeAdapter createAdapter() {
        me.drakeet.multitype.MultiTypeAdapter registry = new me.drakeet.multitype.MultiTypeAdapter();
        adapter = new Items();
        registry.register(OrderListItem.class,
                new BuyerOrderHeaderItemProvider(this));
        registry.register(OrderFooterItem.class,
                new BuyerOrderFooterItemProvider(this));
        registry.register(OrderItem.class, new BuyerOrderGoodsItemProvider(this));
        registry.setItems(adapter);
        return registry;
    }

    /**
     * A refresh always asks for the first page. Paging sends the next-page token.
     */
    @Override
    public final void loadData() {
        String keyWord = isRefreshing ? "" : pageData.nextPageToken;
        // Created on the first load and reused afterwards. The dialog listeners and action 8 read
        // this field, so they need a load to have run first.
        if (this.orderService == null) {
            this.orderService = ApiServices.createOrderService();
        }
        // Requests orders with requestStatus for the buyer role; the result goes to the inherited
        // pageCallback.
        this.orderService.listByStatusAndUserType(keyWord, requestStatus, Role.Buyer.value).enqueue(pageCallback);
    }

    /**
     * 为OrderItem设置索引
     */

    private static void setGoodsPosition(List<OrderItem> orderItems, int index) {
        for (OrderItem goodsItem : orderItems) {
            goodsItem.index = index;
        }
    }

    /**
     * Returns true only when every goods item has refund 2, 5, 10 or 12. The first other code
     * stops the loop and gives false, and an order with no goods gives true. For example, refunds
     * [2, 12] give true and [2, 3] give false.
     */
    private static boolean hasOnlySettledGoods(Order order) {
        boolean isFirst = true;
        for (OrderItem goodsItem : order.orderItems) {
            if (goodsItem.refund != 2 && goodsItem.refund != 10 && goodsItem.refund != 5 && goodsItem.refund != 12) {
                isFirst = false;
                break;
            }
        }
        return isFirst;
    }


    /**
     * Actions 1 to 3 open payment, 4 asks to delete, 5 asks to send a shipping reminder, 8
     * requests shipping info, 9 asks to confirm receipt, and 12 and 16 open the detail screen.
     * Other codes do nothing further. pos must be a valid index into orders, since orders.get is
     * not guarded here.
     */
    @Override
    public final void onItemAction(int pos, int action) {
        position = pos;
        Order order;
        switch (action) {
            case 1:
            case 2:
            case 3: {
                order = orders.get(pos);
                selectedOrder = order;
                selectedOrderNo = order.order.orderNo;
                if (!order.orderItems.isEmpty()) {
                    order.orderItems.get(0);
                }
                TradeType.AUCTION.value.intValue();
                // PayActivity receives only the order number.
                PayActivity.start(getActivity(), selectedOrderNo);
            }
            break;
            case 4: {
                order = orders.get(pos);
                // The positive button sends a delete for this order; the negative button just
                // closes the dialog.
                AlertDialogs.createDialogBuilderFromResIds(getContext(),
                        R.string.my_order_dg_cancel_title,
                        R.string.my_order_dg_delete_msg)
                        .setNegativeButton(R.string.dialog_cancel, null)
                        .setPositiveButton(R.string.dialog_ok, new CancelOrderClickListener(BuyerOrderListFragment.this, order))
                        .show();
            }
            break;
            case 5: {
                order = orders.get(pos);

                AlertDialogs.createDialogBuilderFromResIds(getContext(),
                        R.string.dialog_im_title_notice, R.string.text_remain_shipping)
                        .setNegativeButton(R.string.dialog_cancel, null)
                        .setPositiveButton(R.string.dialog_ok, new RemindSendClickListener(BuyerOrderListFragment.this, order))
                        .show();
            }
            break;
            case 6:
                break;
            case 8: {
                order = orders.get(pos);
                // Reads orderService directly, so it needs a prior load; the shipping package
                // arrives in OrderTrackCallback.
                orderService.orderShip(order.order.orderNo).enqueue(new OrderTrackCallback(this));
            }
            break;
            case 9: {
                order = orders.get(pos);
                // The positive button sends a receipt confirmation, and a successful reply
                // refreshes the list.
                AlertDialogs.createDialogBuilderFromResIds(getContext(),
                        R.string.dialog_title,
                        R.string.my_order_dg_confirm_msg)
                        .setNegativeButton(R.string.dialog_cancel, null)
                        .setPositiveButton(R.string.dialog_ok, new ConfirmReceiptClickListener(BuyerOrderListFragment.this, order))
                        .show();
            }
            break;
            case 10:
                order = orders.get(pos);
                break;
            case 11:
                order = orders.get(pos);
                break;
            case 12:
            case 16:
                // The detail screen receives only the order number.
                openOrderDetail(orders.get(pos));
                break;
            default:
                break;
        }
    }

    private void openOrderDetail(Order order) {
        BuyerOrderDetailActivity.start(getContext(), order.order.orderNo);
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK refreshes the list and reaches super; any other result returns before
        // super is called.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        onRefresh();
        super.onActivityResult(requestCode, resultCode, data);
    }

}
