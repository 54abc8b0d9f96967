/*
 * Holds the views of one order line and fills them from an OrderItem. bind delegates to
 * bindContent, which sets the title, the per-unit paid price, the quantity and a struck-through
 * per-unit original price. The original price is hidden when nothing was discounted or the sale
 * type is DAHUO.
 */
package com.soldelio.pocket.ui.widget.order;

import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldelio.pocket.R;
import com.soldelio.pocket.trade.OrderStatus;
import com.soldelio.pocket.trade.TradeType;
import com.soldelio.pocket.ui.main.RatioImageView;
import com.soldelio.pocket.util.PriceFormatter;
import com.soldelio.pocket.widget.actions.ActionButtons;
import com.soldelio.pocket.widget.actions.ViewRef;
import com.soldelio.web.sdk.model.order.OrderItem;

public final class OrderItemViewHolder extends ViewRef {

    RatioImageView coverImage;
    TextView titleView;
    TextView priceView;
    TextView orderTypeView;
    TextView quantityView;
    TextView originPriceView;
    TextView refundButton;
    TextView refundStatusView;
    View weekReturnView;
    LinearLayout serviceLayout;

    ActionButtons.ButtonConfig refundState;

    /**
     * Looks up each child view once by id, then wraps the refund button in a ButtonConfig kept as
     * refundState.
     */
    public OrderItemViewHolder(View view) {
        super(view);
        coverImage = (RatioImageView) view.findViewById(R.id.iv_cover);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        priceView = (TextView) view.findViewById(R.id.tv_price);
        orderTypeView = (TextView) view.findViewById(R.id.tv_order_type);
        quantityView = (TextView) view.findViewById(R.id.tv_quantity);
        originPriceView = (TextView) view.findViewById(R.id.tv_origin_price);
        refundButton = (TextView) view.findViewById(R.id.btn_refund);
        refundStatusView = (TextView) view.findViewById(R.id.tv_refund_status);
        weekReturnView = view.findViewById(R.id.tv_week_return);
        serviceLayout = (LinearLayout) view.findViewById(R.id.layout_product_service);
        refundState = new ActionButtons.ButtonConfig(refundButton);
    }

    public final void bind(OrderItem model) {
        this.bindContent(model);
        if (model != null && model.status != OrderStatus.STATUS_CLOSE.value.intValue()) {
            OrderStatus.STATUS_WAIT_FOR_PAY.value.intValue();
        }
    }

    private void bindContent(OrderItem model) {
        // A null model leaves the views exactly as they were.
        if (model == null) {
            return;
        }
        titleView.setText(model.title);
        // realPay is a line total, divided by quantity with integer division before formatting:
        // realPay 3000 and quantity 3 give 1000, while 1000 and 3 give 333. A quantity of 0 shows
        // "0" and avoids dividing by zero.
        String price = model.quantity == 0 ? "0" : PriceFormatter.format(Long.valueOf((model.realPay) / model.quantity));
        priceView.setText(String.format("¥ %s", price));
        quantityView.setText("x" + model.quantity);
        // OR-ing in the strike-through flag keeps the paint's existing flags.
        originPriceView.setPaintFlags(originPriceView.getPaintFlags() |
                Paint.STRIKE_THRU_TEXT_FLAG);
        price = model.quantity == 0 ? "0" : PriceFormatter.format(Long.valueOf((model.price) / model.quantity));
        originPriceView.setText(view.getContext().getString(R.string.order_item_origin_price,
                price));
        // The original price shows only when realPay differs from price and the sale type is not
        // DAHUO, e.g. realPay 2500 against price 3000 on a non-DAHUO line.
        originPriceView.setVisibility(
                model.realPay == model.price
                        || model.saleType == TradeType.DAHUO.value.intValue() ? View.GONE : View.VISIBLE);

        weekReturnView.setVisibility(
                model.realPay == model.price
                        || model.saleType == TradeType.DAHUO.value.intValue() ? View.GONE : View.VISIBLE);

        // This unconditional call overrides the visibility computed just above, so the week-return
        // view always ends hidden.
        weekReturnView.setVisibility(View.GONE);
    }
}
