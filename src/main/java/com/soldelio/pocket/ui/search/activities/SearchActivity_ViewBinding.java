/*
 * Fills SearchActivity's eight view fields from the given source view and routes taps on tv_search
 * to onClickCancel. unbind reverses both. It nulls every field and detaches the click listener,
 * after which the target may no longer use those views. A binding instance can be unbound only
 * once.
 */
package com.soldelio.pocket.ui.search.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldelio.pocket.R;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  /**
   * Kept only so unbind can find the tv_search view again and remove its listener.
   */
  private View viewTvSearch;

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    target.mViewRoot = Utils.findRequiredViewAsType(source, R.id.view_root, "field 'mViewRoot'", LinearLayout.class);
    target.mLayoutTab = Utils.findRequiredViewAsType(source, R.id.layout_tab, "field 'mLayoutTab'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mViewSearch = Utils.findRequiredViewAsType(source, R.id.view_searcher, "field 'mViewSearch'", SearchView.class);
    target.mSearchIcon = Utils.findRequiredViewAsType(source, R.id.search_mag_icon, "field 'mSearchIcon'", ImageView.class);
    target.mLayoutEditFrame = Utils.findRequiredViewAsType(source, R.id.search_edit_frame, "field 'mLayoutEditFrame'", LinearLayout.class);
    target.mViewSearchEditor = Utils.findRequiredViewAsType(source, R.id.search_src_text, "field 'mViewSearchEditor'", EditText.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // The "method 'onClickCancel'" text only names this binding in the exception thrown when
    // tv_search is missing.
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'onClickCancel'");
    viewTvSearch = view;
    // DebouncingOnClickListener ignores taps that arrive before its re-enable is posted on the
    // main thread, so a burst of taps does not run onClickCancel back to back.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clickedView) {
        target.onClickCancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // The second unbind fails fast here because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewRoot = null;
    target.mLayoutTab = null;
    target.mViewPager = null;
    target.mViewSearch = null;
    target.mSearchIcon = null;
    target.mLayoutEditFrame = null;
    target.mViewSearchEditor = null;
    target.mRecyclerView = null;

    // The anonymous listener holds the final target, so clearing it drops the view's reference to
    // the activity.
    viewTvSearch.setOnClickListener(null);
    viewTvSearch = null;
  }
}
