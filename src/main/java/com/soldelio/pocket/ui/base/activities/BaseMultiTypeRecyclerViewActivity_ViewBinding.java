/*
 * ButterKnife view binding for the list base class: the constructor looks up four required views
 * in source by id and assigns them to the target's fields, and unbind clears those fields and
 * drops the target.
 */
package com.soldelio.pocket.ui.base.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.soldelio.pocket.R;
import com.soldelio.pocket.ui.empty.EmptyLayout;
import com.pnikosis.materialishprogress.ProgressWheel;

public class BaseMultiTypeRecyclerViewActivity_ViewBinding implements Unbinder {
  private BaseMultiTypeRecyclerViewActivity target;

  @UiThread
  public BaseMultiTypeRecyclerViewActivity_ViewBinding(BaseMultiTypeRecyclerViewActivity target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field in its message, when the id is missing or the view is
    // not of the given type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerView'", RecyclerView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'mErrorLayout'", EmptyLayout.class);
    target.progressWheel = Utils.findRequiredViewAsType(source, R.id.progress_wheel, "field 'progressWheel'", ProgressWheel.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseMultiTypeRecyclerViewActivity target = this.target;
    // A second unbind finds target null and throws, since the fields were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeToLoadLayout = null;
    target.mErrorLayout = null;
    target.progressWheel = null;
  }
}
