/*
 * Binds SplashActivityBackUp's time label from a view hierarchy when constructed and clears it
 * again on unbind.
 */
package com.soldelio.pocket.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldelio.pocket.R;

public class SplashActivityBackUp_ViewBinding implements Unbinder {
  private SplashActivityBackUp target;

  @UiThread
  public SplashActivityBackUp_ViewBinding(SplashActivityBackUp target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if tv_time is missing or is not a TextView.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivityBackUp target = this.target;
    // Because target is nulled on the first call, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
  }
}
