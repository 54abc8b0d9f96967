/*
 * Fills and clears the three bound view fields of SearchNavFragment. The constructor looks up each
 * id in the inflated tree with Utils.findRequiredViewAsType, which throws an exception naming the
 * field if the view is missing or of another type.
 */
package com.soldelio.pocket.ui.home.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldelio.pocket.R;

public class SearchNavFragment_ViewBinding implements Unbinder {
  private SearchNavFragment target;

  @UiThread
  public SearchNavFragment_ViewBinding(SearchNavFragment target, View source) {
    this.target = target;

    target.ll_container = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'll_container'", LinearLayout.class);
    target.et_price_1 = Utils.findRequiredViewAsType(source, R.id.et_price_1, "field 'et_price_1'", EditText.class);
    target.et_price_2 = Utils.findRequiredViewAsType(source, R.id.et_price_2, "field 'et_price_2'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchNavFragment target = this.target;
    // Clearing target first makes a second unbind call throw instead of touching the fragment
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_container = null;
    target.et_price_1 = null;
    target.et_price_2 = null;
  }
}
