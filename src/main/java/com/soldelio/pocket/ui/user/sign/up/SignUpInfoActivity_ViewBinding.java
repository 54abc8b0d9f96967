/*
 * Binds the activity's empty layout by id and nulls it on unbind, which may run only once.
 */
package com.soldelio.pocket.ui.user.sign.up;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldelio.pocket.R;
import com.soldelio.pocket.ui.empty.EmptyLayout;

public class SignUpInfoActivity_ViewBinding implements Unbinder {
  private SignUpInfoActivity target;

  @UiThread
  public SignUpInfoActivity_ViewBinding(SignUpInfoActivity target, View source) {
    this.target = target;

    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'mEmptyLayout'", EmptyLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignUpInfoActivity target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmptyLayout = null;
  }
}
