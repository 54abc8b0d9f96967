/*
 * A frame layout for the buyer's header counters. On attribute setup it inflates the deal-buyer
 * layout into itself. Callers then reach the badge and count text views through getters. The
 * refund, auction and comment-invite references can also be replaced from outside through setters,
 * after which the matching getters return the supplied view.
 */
package com.soldelio.pocket.ui.user.activities;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldelio.pocket.R;
import com.soldelio.pocket.widget.BaseFrameLayout;

/**
 * 买家的用户头部统计数据
 */

public class BuyerUserInfoLayout extends BaseFrameLayout {

    private TextView orderBadgeUnpay;
    private TextView orderBadgeUnshipped;
    private TextView orderBadgeUnReceived;
    private TextView orderBadgeUnrated;
    private TextView orderBadge;
    private TextView inviteCommentNumber;

    /**
     * 退款数量
     */
    private TextView buyerRefundCount;
    /**
     * 我的拍卖
     */
    private TextView auctionOrderCount;
    /** 申请商家 */
    private LinearLayout applySeller;

    public BuyerUserInfoLayout(Context context) {
        super(context);
    }

    public BuyerUserInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs the base attribute handling first, then inflates layout_deal_buyer with this view as
     * parent, so the inflated children become children of this frame.
     */
    @Override
    public final void initAttributes(AttributeSet attrs) {
        super.initAttributes(attrs);
        inflate(getContext(), R.layout.layout_deal_buyer, this);
    }

    public TextView getOrderBadgeUnpay() {
        return orderBadgeUnpay;
    }

    public TextView getOrderBadgeUnshipped() {
        return orderBadgeUnshipped;
    }

    public TextView getOrderBadgeUnReceived() {
        return orderBadgeUnReceived;
    }

    public TextView getOrderBadgeUnrated() {
        return orderBadgeUnrated;
    }

    public TextView getOrderBadge() {
        return orderBadge;
    }

    public TextView getBuyerRefundCount() {
        return buyerRefundCount;
    }

    /**
     * Replaces the stored reference only; it neither adds the given view to this layout nor copies
     * any text into it.
     */
    public void setBuyerRefundCount(TextView buyerRefundCount) {
        this.buyerRefundCount = buyerRefundCount;
    }

    public TextView getAuctionOrderCount() {
        return auctionOrderCount;
    }

    public void setAuctionOrderCount(TextView auctionOrderCount) {
        this.auctionOrderCount = auctionOrderCount;
    }

    /**
     * Forwards the visibility constant, such as View.VISIBLE or View.GONE, straight to the
     * apply-seller row.
     */
    public void setApplySellerVisibility(int visibility) {
        applySeller.setVisibility(visibility);
    }

    public TextView getInviteCommentNumber() {
        return inviteCommentNumber;
    }

    public void setInviteCommentNumber(TextView inviteCommentNumber) {
        this.inviteCommentNumber = inviteCommentNumber;
    }
}
