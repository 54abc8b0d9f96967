/*
 * Looks up four text views by id under the given root view and stores them in the sign-in info
 * activity's fields, then sets those fields back to null on unbind. Create it once per bound
 * activity; unbind may run only once.
 */
package com.soldelio.pocket.ui.user.sign.in;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldelio.pocket.R;

public class SignInInfoActivity_ViewBinding implements Unbinder {
  private SignInInfoActivity target;

  @UiThread
  public SignInInfoActivity_ViewBinding(SignInInfoActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the layout or the view is not a
    // TextView, so a layout change fails here rather than later.
    target.mTextEventName = Utils.findRequiredViewAsType(source, R.id.tv_event_name, "field 'mTextEventName'", TextView.class);
    target.mTextCost = Utils.findRequiredViewAsType(source, R.id.tv_cost, "field 'mTextCost'", TextView.class);
    target.mTextCostMsg = Utils.findRequiredViewAsType(source, R.id.tv_cost_msg, "field 'mTextCostMsg'", TextView.class);
    target.mTextMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'mTextMsg'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignInInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the stored target first is what makes a second unbind throw instead of quietly
    // running again.
    this.target = null;

    target.mTextEventName = null;
    target.mTextCost = null;
    target.mTextCostMsg = null;
    target.mTextMsg = null;
  }
}
