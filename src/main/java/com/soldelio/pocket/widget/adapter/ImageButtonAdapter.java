/*
 * Shows a list of ConsoleMenuItem entries in an adapter-backed widget. A new row inflates
 * item_image_button once and caches its icon and title views in a holder stored as the view tag.
 * Each getView call then rebinds the title, the icon and a debounced click handler for that
 * position. Glide loads the icon and falls back to ic_default on error. Clicks go to the listener
 * given at construction, which may be null.
 */
package com.soldelio.pocket.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.soldelio.pocket.R;
import com.soldelio.pocket.bean.ConsoleMenuItem;

import java.util.ArrayList;
import java.util.List;

public final class ImageButtonAdapter extends BaseAdapter {
  private final Context context;
  OnImageButtonClickListener listener;
  private LayoutInflater inflater;
  private List<ConsoleMenuItem> items;

  public ImageButtonAdapter(Context context,
                            List<ConsoleMenuItem> items,
                            OnImageButtonClickListener listener) {
    // A null list becomes an empty one, so getCount and getView can use items without null checks.
    if (null == items) {
      items = new ArrayList<>(0);
    }
    this.context = context;
    this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.items = items;
    this.listener = listener;
  }

  @Override
  public final int getCount() {
    return items.size();
  }

  @Override
  public final Object getItem(int position) {
    return items.get(position);
  }

  @Override
  public final long getItemId(int position) {
    // Every row reports the same id, 0.
    return 0;
  }

  @Override
  public final View getView(final int position, View view, ViewGroup viewGroup) {

    ImageButtonViewHolder viewHolder;

    // Recycled views already carry their holder in the tag, so only new views are inflated;
    // inflating with no parent leaves out layout params from the parent.
    if (view == null) {
      view = inflater.inflate(R.layout.item_image_button, null);
      viewHolder = new ImageButtonViewHolder(view);
      view.setTag(viewHolder);
    } else {
      viewHolder = (ImageButtonViewHolder) view.getTag();
    }

    if (items.size() > 0) {
      final ConsoleMenuItem item = items.get(position);
      viewHolder.title.setText(item.title);

      RequestOptions options = new RequestOptions().error(R.drawable.ic_default);

      Glide.with(context)
           .load(context.getResources().getDrawable(item.iconResId))
           .apply(options)
           .into(viewHolder.icon);

      // A new listener replaces the one from the view's previous binding, so a recycled row
      // reports the item it shows now; the debouncing listener drops clicks that come before it
      // re-enables.
      viewHolder.itemView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          if (null != listener) {
            listener.onItemClick(item);
          }
        }
      });

    }

    return view;
  }

  public interface OnImageButtonClickListener {
    void onItemClick(ConsoleMenuItem item);
  }

  /**
   * Looks up the icon and title once per inflated view, so rebinding skips findViewById.
   */
  static final class ImageButtonViewHolder extends BaseViewHolder {
    ImageView icon;
    TextView title;

    ImageButtonViewHolder(View itemView) {
      super(itemView);
      icon = (ImageView) itemView.findViewById(R.id.iv_function);
      title = (TextView) itemView.findViewById(R.id.tv_function);

    }
  }
}
