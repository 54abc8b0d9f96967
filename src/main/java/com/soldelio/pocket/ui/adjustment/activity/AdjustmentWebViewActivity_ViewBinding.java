/*
 * Attaches the single WebView field of the adjustment web activity by id and clears it on unbind.
 * A missing or wrongly typed view throws during binding, and unbinding twice throws.
 */
package com.soldelio.pocket.ui.adjustment.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldelio.pocket.R;

public class AdjustmentWebViewActivity_ViewBinding implements Unbinder {
  private AdjustmentWebViewActivity target;

  @UiThread
  public AdjustmentWebViewActivity_ViewBinding(AdjustmentWebViewActivity target, View source) {
    this.target = target;

    target.webviewDefault = Utils.findRequiredViewAsType(source, R.id.webview_default, "field 'webviewDefault'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdjustmentWebViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its field, so a repeated unbind fails at the check above.
    this.target = null;

    target.webviewDefault = null;
  }
}
