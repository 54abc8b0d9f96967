/*
 * Fills the footer row of the buyer order-detail list from an OrderFooterItem: price line, buyer
 * comment, order number and timeline, partner-boarding status, staged-payment amounts and the
 * discount block. onCreateViewHolder inflates the footer layout, and the ViewHolder binds its
 * views when it is constructed. onBindViewHolder then sets text and visibility on each bind.
 */
package com.soldelio.pocket.ui.order.ordermanager.buyer.orderdetail.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.soldelio.pocket.R;
import com.soldelio.pocket.trade.PayType;
import com.soldelio.pocket.ui.order.ordermanager.buyer.orderdetail.adapter.item.OrderFooterItem;
import com.soldelio.pocket.util.DateUtil;
import com.soldelio.pocket.util.PriceFormatter;
import com.soldelio.pocket.widget.adapter.BaseViewHolder;
import com.soldelio.web.sdk.model.order.BoardingRecord;
import com.soldelio.web.sdk.model.order.BoardingRecord.BoardingState;
import com.google.common.base.Strings;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 订单详情页设配器尾部
 */

public final class BuyerOrderDetailFooterProvider extends ItemViewBinder<OrderFooterItem, BuyerOrderDetailFooterProvider.ViewHolder> {

  @NonNull
  @Override
  public final ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // attachToRoot is false because the RecyclerView adds the row itself; the parent is passed
    // only so the root's layout params are resolved.
    final View root = inflater.inflate(R.layout.view_buyer_order_detail_footer, parent, false);
    return new ViewHolder(root);
  }

  @Override
  public final void onBindViewHolder(@NonNull ViewHolder holder, @NonNull OrderFooterItem item) {
    // The show-all control is hidden on every bind, and nothing in this binder makes it visible
    // again.
    holder.btnShowAll.setVisibility(View.GONE);
    final Context context = holder.itemView.getContext();

    //金额与按数量计算的金额相差超过半分时显示改价文案
    final String quantity = String.valueOf(item.quantity);
    // Both totals are formatted before the comparison, so the check below works on the formatter's
    // text parsed back to doubles, not on the raw totals.
    final String originalPrice = PriceFormatter.format(item.originalTotal);
    final String actualPrice = PriceFormatter.format(item.actualTotal);
    boolean priceModified = false;
    if (!Strings.isNullOrEmpty(quantity) && !Strings.isNullOrEmpty(originalPrice)
        && !Strings.isNullOrEmpty(actualPrice)) {
      int count = Integer.valueOf(quantity);
      // The row counts as price-modified when the formatted original total differs from the
      // formatted actual total times quantity by at least 0.005: quantity 2, original 10.00 and
      // actual 5.00 give |10.00 - 10.00| = 0, so the normal real-pay text is used.
      priceModified = Math.abs(Double.valueOf(originalPrice).doubleValue()
          - Double.valueOf(actualPrice).doubleValue() * count) >= 0.005;
    }

    // Both string resources receive the same arguments, quantity and then the original total; only
    // the template differs, and its HTML markup is rendered by Html.fromHtml.
    holder.tvRealPay.setText(
        priceModified
            ? Html.fromHtml(context.getString(R.string.goods_item_price_modified_craftsmen,
            quantity, originalPrice))
            : Html.fromHtml(
                context.getString(R.string.goods_item_price_real_pay, quantity,
                    originalPrice)));
    holder.tvComment.setText(item.comment);
    // The description is cleared before appending because a reused holder would otherwise keep the
    // previous order's lines.
    holder.tvOrderDesc.setText("");
    if (!Strings.isNullOrEmpty(item.orderNo)) {
      holder.tvOrderDesc.append(context.getString(R.string.text_order_num, item.orderNo));
    }
    // Each present time is preceded by a newline, so when the order number is empty the text
    // starts with a blank line.
    if (!DateUtil.isEmpty(item.createTime)) {
      holder.tvOrderDesc.append("\n");
      holder.tvOrderDesc.append(
          context.getString(R.string.od_description_createtm, item.createTime));
    }
    if (!DateUtil.isEmpty(item.payTime)) {
      holder.tvOrderDesc.append("\n");
      holder.tvOrderDesc.append(context.getString(R.string.od_description_paytm, item.payTime));
    }
    if (!DateUtil.isEmpty(item.sendTime)) {
      holder.tvOrderDesc.append("\n");
      holder.tvOrderDesc.append(context.getString(R.string.od_description_sendtm, item.sendTime));
    }
    if (!DateUtil.isEmpty(item.receiveTime)) {
      holder.tvOrderDesc.append("\n");
      holder.tvOrderDesc.append(
          context.getString(R.string.od_description_receivetm, item.receiveTime));
    }
    if (!DateUtil.isEmpty(item.cancelTime)) {
      holder.tvOrderDesc.append("\n");
      holder.tvOrderDesc.append(
          context.getString(R.string.od_description_cancletm, item.cancelTime));
    }

    //合伙搭伙信息配置
    final BoardingRecord boarding = item.boarding;
    if (boarding == null) {
      // INVISIBLE rather than GONE keeps the partner area's space in the layout when there is no
      // boarding record.
      holder.tvPartnerLayout.setVisibility(View.INVISIBLE);
    } else {
      holder.tvPartnerLayout.setVisibility(View.VISIBLE);
      // A non-null boarding record must carry a non-null detail. The boarded state takes priority
      // over type; type 2 gets the title text, and any other type shows the member count through
      // an HTML template.
      if (boarding.detail.state == BoardingState.BOARDED.value.intValue()) {
        holder.tvPartnerStatus.setText(R.string.board_details_end);
      } else if (boarding.detail.type == 2) {
        holder.tvPartnerStatus.setText(R.string.board_details_title);
      } else {
        holder.tvPartnerStatus.setText(Html.fromHtml(holder.tvPartnerStatus.getContext()
            .getString(R.string.board_details_menber, boarding.detail.memberCount)));
      }

      holder.tvPartnerLayout.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public final void doClick(View v) {
        }

      });
    }

    //阶段付

    if (item.stepFinished
        || item.stepType != PayType.STEP.value.intValue()) {
      // The staged-payment block shows only for an unfinished order whose stepType equals the STEP
      // pay type's value.
      holder.viewStepPay.setVisibility(View.GONE);
    } else {
      holder.viewStepPay.setVisibility(View.VISIBLE);
      // When stepPaid equals actualTotal both amount lines are hidden. Otherwise the amount to
      // pay is actualTotal minus stepPaid: an actual total of 100.00 with 30.00 paid shows 70.00.
      if(item.stepPaid==item.actualTotal) {
        holder.tvStepPayed.setVisibility(View.GONE);
        holder.tvStepToPay.setVisibility(View.GONE);
      } else {
        // Both amount lines are made visible again here because an earlier bind of this holder may
        // have hidden them.
        holder.tvStepToPay.setVisibility(View.VISIBLE);
        holder.tvStepPayed.setVisibility(View.VISIBLE);
        holder.tvStepPayed.setText(
            context.getString(R.string.step_payed, PriceFormatter.format(item.stepPaid)));
        holder.tvStepToPay.setText(
            context.getString(R.string.step_to_pay,
                PriceFormatter.format(item.actualTotal - item.stepPaid)));
      }

    }
    holder.viewStepPay.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public final void doClick(View v) {
       }
    });

    holder.tvToActivities.setVisibility(View.GONE); //隐藏UI入口

    //折扣系信息配置
    if (item.originalTotal == item.actualTotal) {
      // Equal totals mean no discount: the sale block is hidden and the method returns before the
      // total and sale texts are set, leaving their old text in place but out of view.
      holder.viewSale.setVisibility(View.GONE);
      return;
    } else {
      holder.viewSale.setVisibility(View.VISIBLE);
    }

    holder.tvTotalPrice.setText(holder.itemView.getContext()
        .getString(R.string.tv_total_price, PriceFormatter.format(item.originalTotal)));
    // The sale amount is actualTotal minus originalTotal, so a total of 100 charged at 80 passes
    // -20 to the formatter.
    holder.tvSale.setText(holder.itemView.getContext()
        .getString(R.string.tv_sale,
            PriceFormatter.format(item.actualTotal - item.originalTotal)));

  }

  FooterItem item;

  public BuyerOrderDetailFooterProvider(FooterItem item) {
    this.item = item;

  }

  public interface FooterItem {

  }

  /**
   * The fields stay package-private so the companion binding class can assign them; the
   * constructor binds all of them at once.
   */
  static class ViewHolder extends BaseViewHolder {

    @BindView(R.id.view_show_all)
    View btnShowAll;
    @BindView(R.id.tv_show_all)
    TextView tvShowAll;
    @BindView(R.id.layout_to_activity)
    View layoutActivity;
    @BindView(R.id.tv_partner_layout)
    View tvPartnerLayout;
    @BindView(R.id.tv_partner_status)
    TextView tvPartnerStatus;
    @BindView(R.id.tv_comment)
    TextView tvComment;
    @BindView(R.id.tv_order_description)
    TextView tvOrderDesc;
    @BindView(R.id.tv_real_pay)
    TextView tvRealPay;
    @BindView(R.id.view_sale)
    View viewSale;
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;
    @BindView(R.id.tv_sale)
    TextView tvSale;
    @BindView(R.id.btn_to_activies)
    TextView tvToActivities;
    @BindView(R.id.view_step_pay_info)
    View viewStepPay;
    @BindView(R.id.tv_step_payed)
    TextView tvStepPayed;
    @BindView(R.id.tv_step_to_pay)
    TextView tvStepToPay;

    public ViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }

}
