/*
 * Assigns seven views of the activity from the given root by id and type, and unbind clears the
 * same seven fields. A second unbind throws because the target reference is dropped first.
 */
package com.soldelio.pocket.ui.base.keyboard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldelio.pocket.R;

public class XianYuActivity_ViewBinding implements Unbinder {
  private XianYuActivity target;

  @UiThread
  public XianYuActivity_ViewBinding(XianYuActivity target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is absent or the view has another type, so the layout
    // must hold all seven.
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.ll_price = Utils.findRequiredViewAsType(source, R.id.ll_price, "field 'll_price'", LinearLayout.class);
    target.et_price = Utils.findRequiredViewAsType(source, R.id.et_price, "field 'et_price'", EditText.class);
    target.et_original_price = Utils.findRequiredViewAsType(source, R.id.et_original_price, "field 'et_original_price'", EditText.class);
    target.et_freight = Utils.findRequiredViewAsType(source, R.id.et_freight, "field 'et_freight'", EditText.class);
    // keyboard_view uses the same id that RandomKeyboardHelper looks up, so a helper built for
    // this activity drives this view.
    target.keyboard_view = Utils.findRequiredViewAsType(source, R.id.keyboard_view, "field 'keyboard_view'", MyKeyBoardView.class);
    target.ll_price_select = Utils.findRequiredViewAsType(source, R.id.ll_price_select, "field 'll_price_select'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XianYuActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_price = null;
    target.ll_price = null;
    target.et_price = null;
    target.et_original_price = null;
    target.et_freight = null;
    target.keyboard_view = null;
    target.ll_price_select = null;
  }
}
