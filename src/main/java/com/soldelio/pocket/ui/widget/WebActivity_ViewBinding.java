/*
 * Butter Knife binding for WebActivity. The constructor looks up the required WebView by id and
 * assigns it to the activity; unbind clears that field.
 */
package com.soldelio.pocket.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldelio.pocket.R;

public class WebActivity_ViewBinding implements Unbinder {
  private WebActivity target;

  @UiThread
  public WebActivity_ViewBinding(WebActivity target, View source) {
    this.target = target;

    target.webviewDefault = Utils.findRequiredViewAsType(source, R.id.webview_default, "field 'webviewDefault'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebActivity target = this.target;
    // Guards against a second unbind: target is nulled on the first call, so a repeat throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webviewDefault = null;
  }
}
