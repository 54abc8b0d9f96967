/*
 * Binds the activity's fragment container field from the source view and clears it on unbind; a
 * second unbind throws because target is already null.
 */
package com.soldelio.pocket.widget.webview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldelio.pocket.R;

public class AgentWebDataActivity_ViewBinding implements Unbinder {
  private AgentWebDataActivity target;

  @UiThread
  public AgentWebDataActivity_ViewBinding(AgentWebDataActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is missing or of another type, so binding fails at
    // once.
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AgentWebDataActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fragmentContainer = null;
  }
}
