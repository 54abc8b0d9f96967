/*
 * Wires an ApplyActivity to its layout. The constructor finds each required view under the source
 * view, stores it in the activity's fields, and sends clicks on the search row and the cancel view
 * to the activity's single onClick. unbind undoes this once: it clears the fields and detaches
 * both listeners.
 */
package com.soldelio.pocket.ui.event.apply;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldelio.pocket.R;
import com.soldelio.pocket.ui.empty.EmptyLayout;

public class ApplyActivity_ViewBinding implements Unbinder {
  private ApplyActivity target;

  /**
   * Held only so unbind can remove the click listener later; viewCancel below does the same for
   * the cancel view.
   */
  private View viewSearch;

  private View viewCancel;

  @UiThread
  public ApplyActivity_ViewBinding(final ApplyActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has another type, so a layout missing one
    // of these ids fails here and not later.
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'mSearchView'", SearchView.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'mEmptyLayout'", EmptyLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_search, "field 'mLinearSearch' and method 'onClick'");
    target.mLinearSearch = Utils.castView(view, R.id.ll_search, "field 'mLinearSearch'", LinearLayout.class);
    viewSearch = view;
    // The debouncing listener ignores a click that comes too soon after another, so a quick double
    // tap does not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mFrameTool = Utils.findRequiredViewAsType(source, R.id.fl_tool, "field 'mFrameTool'", FrameLayout.class);
    target.mViewSearchEditor = Utils.findRequiredViewAsType(source, R.id.search_src_text, "field 'mViewSearchEditor'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplyActivity target = this.target;
    // A second call to unbind fails here because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchView = null;
    target.mEmptyLayout = null;
    target.mLinearSearch = null;
    target.mFrameTool = null;
    target.mViewSearchEditor = null;

    viewSearch.setOnClickListener(null);
    viewSearch = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
