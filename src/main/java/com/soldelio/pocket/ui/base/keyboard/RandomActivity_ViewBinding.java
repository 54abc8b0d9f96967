/*
 * Links the activity's edit field to its view in the given root and clears that link on unbind.
 */
package com.soldelio.pocket.ui.base.keyboard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldelio.pocket.R;

public class RandomActivity_ViewBinding implements Unbinder {
  private RandomActivity target;

  @UiThread
  public RandomActivity_ViewBinding(RandomActivity target, View source) {
    this.target = target;

    // Fails at once if the id is absent or holds a view that is not an EditText.
    target.mEtRondom = Utils.findRequiredViewAsType(source, R.id.et_rondom, "field 'mEtRondom'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RandomActivity target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtRondom = null;
  }
}
