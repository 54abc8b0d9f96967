/*
 * Holds one inflated item view for adapters and offers child-view lookups typed by the caller plus
 * string lookups through the item view's context.
 */
package com.soldelio.pocket.widget.adapter;

import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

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

  @SuppressWarnings("unchecked")
  public final <T extends View> T findView(int viewId) {
    // The cast is unchecked, so a wrong target type fails with ClassCastException only where the
    // caller assigns the result.
    return (T) itemView.findViewById(viewId);
  }

  @SuppressWarnings("unchecked")
  public final <T extends View> T findOptionalView(int viewId) {
    return (T) itemView.findViewById(viewId);
  }

  public final String getString0(@StringRes int resId) {
    return itemView.getContext().getString(resId);
  }
}
