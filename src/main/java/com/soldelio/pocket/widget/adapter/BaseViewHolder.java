package com.soldelio.pocket.widget.adapter;

import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder for one item view; view lookups and string resources all go through that view and its
 * context.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
  /**
   * Construct a item view holder.
   *
   * @param itemView
   *     the item view to be held.
   */
  public BaseViewHolder(View itemView) {
    super(itemView);
  }

  public final <T> View findView(int viewId) {
    return itemView.findViewById(viewId);
  }

  public final <T> View findOptionalView(int viewId) {
    return itemView.findViewById(viewId);
  }

  public final String getString0(@StringRes int resId) {
    return itemView.getContext().getString(resId);
  }
}
