/*
 * Wires the two text views of a search-article row holder from its inflated item view, and later
 * releases them. The holder's ButterKnife.bind call leads here, and unbind may run only once per
 * binding.
 */
package com.soldelio.pocket.ui.search.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldelio.pocket.R;

public class SearchArticleAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SearchArticleAdapter.ViewHolder target;

  @UiThread
  public SearchArticleAdapter$ViewHolder_ViewBinding(SearchArticleAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mViewTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mViewTitle'", TextView.class);
    target.mViewContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mViewContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchArticleAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding is released exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewTitle = null;
    target.mViewContent = null;
  }
}
