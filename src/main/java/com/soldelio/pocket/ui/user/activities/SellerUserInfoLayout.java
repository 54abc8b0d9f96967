/*
 * Holds the seller's order badge views. It inflates layout_deal_seller into itself, looks up the
 * tab strip and the unpaid badge by id, and exposes each badge through a getter and setter pair.
 * An id lookup only finds a view once the layout has been inflated into this view, so the
 * constructors' lookup depends on that having happened during the super call.
 */
package com.soldelio.pocket.ui.user.activities;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldelio.pocket.R;
import com.soldelio.pocket.widget.BaseFrameLayout;

public class SellerUserInfoLayout extends BaseFrameLayout {

    /**
     * Badge for orders awaiting payment; both constructors look it up by id.
     */
    private TextView orderBadgeUnpay;
    /**
     * 待发货订单数
     */
    private TextView orderBadgeUnshipped;

    /**
     * 待拿走订单数
     */
    private TextView orderBadgeUnReceived;

    /**
     * 待评价订单数
     */
    private TextView orderBadgeUnrated;

    private TextView orderBadge;

    /**
     * 退款数
     */
    private TextView sellerRefundCount;

    /**
     * 邀评数
     */
    private TextView inviteCommentNumber;

    private LinearLayout tabs;

    /**
     * The lookup runs after super so it can see views inflated by then; if nothing is inflated
     * yet, findViewById yields null and the field stays null.
     */
    public SellerUserInfoLayout(Context context) {
        super(context);
        orderBadgeUnpay = (TextView) findViewById(R.id.order_badge_unpay);
        tabs = tabs;
    }

    public SellerUserInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        orderBadgeUnpay = (TextView) findViewById(R.id.order_badge_unpay);
        tabs = tabs;
    }

    /**
     * Inflates layout_deal_seller with this view as parent, so its children become descendants
     * that findViewById can reach, then caches the tabs container. It is final, so subclasses keep
     * this step.
     */
    @Override
    public final void initAttributes(AttributeSet attrs) {
        super.initAttributes(attrs);
        inflate(getContext(), R.layout.layout_deal_seller, this);
        tabs = (LinearLayout) findViewById(R.id.tabs);
    }

    public TextView getOrderBadgeUnpay() {
        return orderBadgeUnpay;
    }

    /**
     * Replaces only the stored reference; the given view is not added to or removed from the
     * layout hierarchy.
     */
    public void setOrderBadgeUnpay(TextView orderBadgeUnpay) {
        this.orderBadgeUnpay = orderBadgeUnpay;
    }

    public TextView getOrderBadgeUnshipped() {
        return orderBadgeUnshipped;
    }

    public void setOrderBadgeUnshipped(TextView orderBadgeUnshipped) {
        this.orderBadgeUnshipped = orderBadgeUnshipped;
    }

    public TextView getOrderBadgeUnReceived() {
        return orderBadgeUnReceived;
    }

    public void setOrderBadgeUnReceived(TextView orderBadgeUnReceived) {
        this.orderBadgeUnReceived = orderBadgeUnReceived;
    }


    public TextView getOrderBadgeUnrated() {
        return orderBadgeUnrated;
    }

    public void setOrderBadgeUnrated(TextView orderBadgeUnrated) {
        this.orderBadgeUnrated = orderBadgeUnrated;
    }

    public TextView getOrderBadge() {
        return orderBadge;
    }

    public void setOrderBadge(TextView orderBadge) {
        this.orderBadge = orderBadge;
    }

    public TextView getSellerRefundCount() {
        return sellerRefundCount;
    }

    public void setSellerRefundCount(TextView sellerRefundCount) {
        this.sellerRefundCount = sellerRefundCount;
    }

    public TextView getInviteCommentNumber() {
        return inviteCommentNumber;
    }

    public void setInviteCommentNumber(TextView inviteCommentNumber) {
        this.inviteCommentNumber = inviteCommentNumber;
    }
}
