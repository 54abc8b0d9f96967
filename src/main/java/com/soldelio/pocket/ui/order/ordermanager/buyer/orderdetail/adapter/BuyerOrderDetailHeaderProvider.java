/*
 * Binds the header row of a buyer's order detail list: a status title and optional subtitle chosen
 * from the order status and related codes, a countdown area, shipping and tracking info, and a
 * name and avatar row with click actions. onCreateViewHolder inflates the row, and the ViewHolder
 * wires its views plus a PostalViewHolder over the address area. onBindViewHolder then fills them
 * from one OrderItemData, calling bindExpress for the delivered and later statuses. Clicks go to
 * the optional listener as numeric action codes together with the item's payType, and the
 * provider's construction time is shared by every bind as the reference point for the countdown.
 */
package com.soldelio.pocket.ui.order.ordermanager.buyer.orderdetail.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.soldelio.pocket.R;
import com.soldelio.pocket.common.format.DateTimes;
import com.soldelio.pocket.common.format.ElapsedTimes;
import com.soldelio.pocket.trade.OrderStatus;
import com.soldelio.pocket.trade.ProductType;
import com.soldelio.pocket.trade.TradeType;
import com.soldelio.pocket.ui.order.ordermanager.buyer.orderdetail.adapter.item.OrderItemData;
import com.soldelio.pocket.ui.order.ordermanager.buyer.orderlist.OnOrderItemActionListener;
import com.soldelio.pocket.widget.EthCountDownView;
import com.soldelio.pocket.widget.PostalViewHolder;
import com.soldelio.pocket.widget.adapter.BaseViewHolder;
import com.soldelio.web.sdk.model.ContactInfo;
import com.soldelio.web.sdk.model.order.BoardingRecord;
import com.google.common.base.Strings;

import java.util.Date;

import me.drakeet.multitype.ItemViewBinder;

public final class BuyerOrderDetailHeaderProvider
    extends ItemViewBinder<OrderItemData, BuyerOrderDetailHeaderProvider.ViewHolder> {

  /**
   * Receiver of click actions; it may be null, and every click handler checks it before calling.
   */
  OnOrderItemActionListener listener;
  /**
   * Wall-clock time when the provider was built. Each bind subtracts the time passed since then
   * from the logistics remainTime to decide whether the countdown is shown.
   */
  private long startTime;

  public BuyerOrderDetailHeaderProvider(OnOrderItemActionListener listener) {
    this.listener = listener;
    this.startTime = System.currentTimeMillis();
  }

  static class ViewHolder extends BaseViewHolder {

    @BindView(R.id.contact_men)
    View btnContact;

    @BindView(R.id.tv_craftsman_name)
    TextView ivUsername;

    @BindView(R.id.cover_express)
    ImageView iconExpressCover;

    @BindView(R.id.iv_craftsman_avatar)
    ImageView ivAvatar;

    @BindView(R.id.date)
    TextView tvExpressDate;

    @BindView(R.id.details_postal)
    TextView tvExpressDetail;

    @BindView(R.id.tv_hint_title)
    TextView tvHintTitle;

    @BindView(R.id.tv_hint_subtitle)
    TextView tvHintSubTitle;

    @BindView(R.id.countdown)
    EthCountDownView countDownView;

    @BindView(R.id.layout_count_down)
    View layoutCountDown;

    @BindView(R.id.layout_address)
    View layoutShippingAddress;

    @BindView(R.id.layout_postal)
    View layoutPostal;

    PostalViewHolder postalHolder;

    public ViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
      // Must follow ButterKnife.bind, since layoutShippingAddress is still null before binding.
      postalHolder = new PostalViewHolder(itemView.getContext(), layoutShippingAddress);
    }
  }

  /**
   * Hides the view with GONE, so it takes no space, when the text is null or empty. Otherwise it
   * sets the text and makes the view visible, undoing an earlier hide on a recycled row.
   */
  private static void setTextOrHide(TextView view, String subtitle) {
    if (Strings.isNullOrEmpty(subtitle)) {
      view.setVisibility(View.GONE);
    } else {
      view.setText(subtitle);
      view.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Fills the tracking area. With no goodsInfo, only the date is made INVISIBLE, keeping its
   * space. With goodsInfo, the postal layout is shown and filled, and a click on it reports action
   * 13.
   */
  private void bindExpress(@NonNull final ViewHolder holder, @NonNull final OrderItemData item) {
    if (item.goodsInfo != null) {
      holder.tvExpressDate.setVisibility(View.VISIBLE);
      // With no tracking number yet, the detail shows a fixed prompt, the cover loads item.remark,
      // and the date shows payTime, as epoch milliseconds passed to Date, in the pattern below.
      if (Strings.isNullOrEmpty(item.goodsInfo.trackingNo)) {
        // 暂无物流信息
        holder.layoutPostal.setVisibility(View.VISIBLE);
        holder.tvExpressDetail.setText(R.string.od_check_postal);
        holder.iconExpressCover.setVisibility(View.INVISIBLE);
        if (holder.itemView.getContext() != null) {
          // A failed load puts ic_default in the cover instead.
          Glide.with(holder.itemView.getContext())
              .load(item.remark)
              .apply(new RequestOptions().error(R.drawable.ic_default))
              .into(holder.iconExpressCover);
        }
        holder.tvExpressDate.setText(
            DateTimes.formatDate(new Date(item.payTime), "yyyy-MM-dd HH:mm:ss"));
      } else {
        // With a tracking number, both the detail and the date show latestInfo, and the cover
        // loads item.shop.icon, so shop must be non-null here.
        holder.layoutPostal.setVisibility(View.VISIBLE);
        holder.tvExpressDetail.setText(item.goodsInfo.latestInfo);
        holder.iconExpressCover.setVisibility(View.INVISIBLE);

        if (holder.itemView.getContext() != null) {
          Glide.with(holder.itemView.getContext())
              .load(item.shop.icon)
              .apply(new RequestOptions().error(R.drawable.ic_default))
              .into(holder.iconExpressCover);
        }
        holder.tvExpressDate.setText(item.goodsInfo.latestInfo);
      }
      holder.layoutPostal.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          if (listener != null) listener.onItemAction(item.payType, 13);
        }
      });
    } else {
      holder.tvExpressDate.setVisibility(View.INVISIBLE);
    }
  }

  @NonNull
  @Override
  public final ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    View view = inflater.inflate(
        R.layout.view_buyer_order_detail_head, parent, false);
    return new ViewHolder(view);
  }

  @Override
  public final void onBindViewHolder(@NonNull final ViewHolder holder,
      @NonNull final OrderItemData item) {
    // The subtitle is hidden first so a recycled row never keeps an earlier order's subtitle; only
    // branches below that pass non-empty text show it again.
    setTextOrHide(holder.tvHintSubTitle, "");
    Context c = holder.itemView.getContext();

    if (item.selected) {
      holder.tvHintTitle.setText(R.string.my_order_status_cancel);
    }
    // Every branch of this chain sets the title, keyed on item.status. The subtitle also depends
    // on goodsCount, payType and totalCount, compared against TradeType and ProductType values.
    if (item.status == OrderStatus.STATUS_WAIT_FOR_PAY.value) {
      holder.tvHintTitle.setText(R.string.my_order_status_wait_for_pay);
      // The unpaid subtitle, with the elapsed time formatted from createTime, is skipped when
      // goodsCount equals TradeType.AUCTION.value.
      if (item.goodsCount != TradeType.AUCTION.value) {
        setTextOrHide(holder.tvHintSubTitle, c.getString(R.string.od_hint_subtitle_not_pay,
            ElapsedTimes.formatMillisDuration(item.createTime)));
      }
    } else if (item.status == OrderStatus.STATUS_CLOSE.value) {
      holder.tvHintTitle.setText(R.string.my_order_status_cancel);
      // payType 1 picks the closed-by-user text; any other value picks the closed-by-system text.
      setTextOrHide(holder.tvHintSubTitle, item.payType == 1 ?
          c.getString(R.string.od_hint_title_close_by_user) :
          c.getString(R.string.od_hint_title_close_by_system));
    } else if (item.status == OrderStatus.STATUS_PAYED.value) {
      if (item.goodsCount == TradeType.BOARD.value) {
        holder.tvHintTitle.setText(R.string.my_order_status_un_group);
      } else {
        setTextOrHide(holder.tvHintSubTitle, c.getString(R.string.od_hint_title_payed));
        holder.tvHintTitle.setText(R.string.my_order_status_payed);
      }
    } else if (item.status == OrderStatus.STATUS_WAIT_FOR_DELIVER.value) {
      if (item.goodsCount == TradeType.BOARD.value) {
        // item.logistics and its record are dereferenced without a check, so they must be non-null
        // in this branch. A state that is neither UNBOARD nor BOARDED falls back to the paid
        // title.
        if (item.logistics.record.state == BoardingRecord.BoardingState.UNBOARD.value) {
          holder.tvHintTitle.setText(R.string.my_order_status_un_group);
        } else if (item.logistics.record.state == BoardingRecord.BoardingState.BOARDED.value) {
          holder.tvHintTitle.setText(R.string.my_order_status_group_success);
          setTextOrHide(holder.tvHintSubTitle, c.getString(R.string.od_hint_subtitle_wait_for_deliver));
        } else {
          holder.tvHintTitle.setText(R.string.my_order_status_payed);
        }
      } else {
        setTextOrHide(holder.tvHintSubTitle, item.totalCount == ProductType.CUSTOM.value ?
            c.getString(R.string.od_custom_goods_tips) :
            c.getString(R.string.od_hint_subtitle_wait_for_deliver));
        holder.tvHintTitle.setText(R.string.my_order_status_payed);
      }
    } else if (item.status == OrderStatus.STATUS_WAIT_FOR_CONFIRM.value) {
      // Delivered orders also fill the tracking area, and the subtitle formats the elapsed time
      // from createTime.
      bindExpress(holder, item);
      holder.tvHintTitle.setText(R.string.my_order_status_delivered);
      setTextOrHide(holder.tvHintSubTitle, c.getString(R.string.od_hint_subtitle_wait_for_confirm,
          ElapsedTimes.formatMillisDuration(item.createTime)));
    } else if (item.status == OrderStatus.STATUS_WAIT_FOR_RATING.value) {
      holder.tvHintTitle.setText(R.string.order_item_status_success);
      bindExpress(holder, item);
    } else if (item.status == OrderStatus.STATUS_RATED.value) {
      holder.tvHintTitle.setText(R.string.order_item_status_success);
      bindExpress(holder, item);
    } else if (item.status == OrderStatus.STATUS_IN_BOARDING.value) {
      holder.tvHintTitle.setText(R.string.order_item_status_boarding);
    } else {
      holder.tvHintTitle.setText(R.string.my_order_status_cancel);
    }

    // The short-circuit keeps record from being read when logistics is null. Example: a remainTime
    // of 60000 ms with a provider built 20000 ms ago leaves 40000, so the countdown shows. From
    // 60000 ms on, the result is 0 or less and the area is GONE.
    if (item.logistics == null
        || item.logistics.record.remainTime - (System.currentTimeMillis() - startTime) <= 0) {
      holder.layoutCountDown.setVisibility(View.GONE);
    } else {
      holder.layoutCountDown.setVisibility(View.VISIBLE);
      holder.countDownView.setVisibility(View.VISIBLE);
    }

    PostalViewHolder postal = holder.postalHolder;
    ContactInfo contact = item.shop;
    if (contact != null) {
      // Name and address go through string resources. The phone turns dark grey when
      // postalHolder.plainText is set and blue otherwise, and a tap on it is handled by the postal
      // holder's DialPhoneListener.
      postal.tvName.setText(postal.getContext().getString(R.string.text_receiver_name, contact.username));
      postal.tvPhone.setText(contact.mobile);
      postal.tvPhone.setTextColor(Color.parseColor(postal.plainText ? "#333333" : "#357CAE"));
      postal.tvPhone.setOnClickListener(new PostalViewHolder.DialPhoneListener(postal));
      postal.tvAddress.setText(postal.getContext().getString(R.string.text_receiver_address, contact.address));
    }
    // statusText fills the name view, and orderNo is the image source Glide loads into the avatar.
    holder.ivUsername.setText(item.statusText);
    if (holder.itemView.getContext() != null) {
      Glide.with(holder.itemView.getContext())
          .load(item.orderNo)
          .apply(new RequestOptions().error(R.drawable.ic_default))
          .into(holder.ivAvatar);
    }
    // Action codes sent with payType are 15 for the contact button and 14 for the name or avatar.
    // DebouncingOnClickListener drops repeat clicks fired in quick succession.
    holder.btnContact.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        if (listener != null) listener.onItemAction(item.payType, 15);
      }
    });
    holder.ivUsername.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        if (listener != null) listener.onItemAction(item.payType, 14);
      }
    });
    holder.ivAvatar.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        if (listener != null) listener.onItemAction(item.payType, 14);
      }
    });
  }

}
