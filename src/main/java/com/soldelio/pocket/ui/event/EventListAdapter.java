/*
 * RecyclerView adapter that shows EventInfo items as cards with a cover, title, start time, status
 * badge and category label. The base adapter calls back into this class through itemBinder to
 * create and bind item holders, and createViewHolder wraps headerView. A tap on a card's delete
 * button hands that card's EventInfo to the EventClickListener given at construction.
 * onBindItemViewHolder maps the status and category integers to labels, backgrounds and colors.
 */
package com.soldelio.pocket.ui.event;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.core.remote.EventInfo;
import com.soldelio.pocket.util.DisplayUtils;

/**
 * 活动列表适配器
 */

public final class EventListAdapter extends BaseRecyclerAdapter
    implements BaseRecyclerAdapter.ItemBinder {

  /**
   * Starts false, but the constructor sets it true and nothing in this class resets it, so delete
   * buttons are always shown.
   */
  private boolean showDelete = false;

  public interface EventClickListener {
    void onEventClick(EventInfo entity);
  }

  EventClickListener listener;

  public EventListAdapter(Context context, EventClickListener listener) {
    super(context, 0);
    // Points the base adapter's item binding at this instance, so binding calls land in the
    // methods below.
    itemBinder = this;
    showDelete = true;
    this.listener = listener;
  }

  /**
   * Values of EventInfo.category; a value outside 0 to 4 keeps the default site label, the same as
   * unknown.
   */
  private static final int CATEGORY_UNKNOWN = 0;
  private static final int CATEGORY_ETH = 1;
  private static final int CATEGORY_TEC = 2;
  private static final int CATEGORY_OTHER = 3;

  private static final int CATEGORY_OUTSIDE = 4;

  @Override
  public final RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
    return new EventViewHolder(inflater.inflate(R.layout.item_list_sub_event, parent, false));
  }

  @Override
  public final RecyclerView.ViewHolder createViewHolder() {
    return new EmptyViewHolder(headerView);
  }

  @SuppressLint("SetTextI18n")
  @Override
  public final void onBindItemViewHolder(RecyclerView.ViewHolder holder, Object itemData, final int position) {
    final EventInfo event = (EventInfo) itemData;
    EventViewHolder vh = (EventViewHolder) holder;

    if (showDelete) {
      vh.deleteButton.setVisibility(View.VISIBLE);
      // A new listener is set on every bind, so a recycled holder reports the event it now shows
      // rather than an earlier one.
      vh.deleteButton.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          if (listener != null){
            listener.onEventClick(event);
          }
        }
      });
    }else {
      vh.deleteButton.setVisibility(View.GONE);
    }

    vh.titleText.setText(event.title);

    vh.pubDateText.setText(event.startTime);

    if (context != null) {
      // The cover loads through Glide; if the load fails, the default cover image is shown.
      Glide.with(context)
          .load(event.cover)
          .apply(new RequestOptions().error(R.mipmap.event_cover_default))
          .into(vh.coverImage);
    }

    final Resources resources = context.getResources();

    // Status 2 gets a green badge and a black title. Statuses 1 and 3 share the grey style and
    // differ only in label. Any other value leaves the badge and title as the recycled holder last
    // had them.
    switch (event.status) {
      case 2: {
        // ing
        applyStatusStyle(vh.stateText, R.string.event_status_ing, R.drawable.bg_event_ing, 0xFF24CF5F);
        showTextColor(vh.titleText, DisplayUtils.getColor(resources, R.color.black));
        break;
      }
      case 1: {
        // end
        applyStatusStyle(vh.stateText, R.string.event_status_end, R.drawable.bg_event_end, 0x1A000000);
        showTextColor(vh.titleText, DisplayUtils.getColor(resources, R.color.light_gray));
        break;
      }
      case 3: {
        // sign up
        applyStatusStyle(vh.stateText, R.string.event_status_sing_up, R.drawable.bg_event_end, 0x1A000000);
        showTextColor(vh.titleText, DisplayUtils.getColor(resources, R.color.light_gray));
        break;
      }
    }


    // The default label, kept when the category is 0 or not recognised.
    @StringRes int typeStringResId = R.string.osc_site;
    switch (event.category) {
      case CATEGORY_UNKNOWN:
        break;
      case CATEGORY_TEC:
        typeStringResId = R.string.event_type_tec;
        break;
      case CATEGORY_ETH:
        typeStringResId = R.string.event_type_eth;
        break;
      case CATEGORY_OTHER:
        typeStringResId = R.string.event_type_other;
        break;
      case CATEGORY_OUTSIDE:
        typeStringResId = R.string.event_type_outside;
        break;
    }
    vh.typeText.setText(typeStringResId);
  }

  /**
   * Caches the child views of one item layout, found once when the holder is created.
   */
  static final class EventViewHolder extends RecyclerView.ViewHolder {
    TextView titleText;
    TextView stateText;
    TextView typeText;
    TextView descriptionText;
    TextView pubDateText;
    ImageView coverImage;
    TextView deleteButton;

    EventViewHolder(View root) {
      super(root);
      titleText = (TextView) root.findViewById(R.id.tv_event_title);
      stateText = (TextView) root.findViewById(R.id.tv_event_state);
      typeText = (TextView) root.findViewById(R.id.tv_event_type);
      descriptionText = (TextView) root.findViewById(R.id.tv_description);
      pubDateText = (TextView) root.findViewById(R.id.tv_event_pub_date);
      coverImage = (ImageView) root.findViewById(R.id.iv_event);
      deleteButton = (TextView) root.findViewById(R.id.tv_delete);
    }
  }

  /**
   * Sets the badge text, background and text color, and forces the badge visible.
   */
  private static void applyStatusStyle(
      TextView stateText,
      @StringRes int resId,
      @DrawableRes int bgResId,
      @ColorInt int color) {

    stateText.setText(resId);
    stateText.setVisibility(View.VISIBLE);
    stateText.setBackgroundResource(bgResId);
    stateText.setTextColor(color);
  }

  /**
   * Colors the title and forces it visible.
   */
  private static void showTextColor(TextView tv, @ColorInt int color) {
    tv.setTextColor(color);
    tv.setVisibility(View.VISIBLE);
  }
}
