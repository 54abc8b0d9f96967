/*
 * Attaches the et_data input of a ModifyDataActivity to its etData field and detaches it again on
 * unbind.
 */
package com.soldelio.pocket.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldelio.pocket.R;
import com.soldelio.pocket.widget.BottomLineEditText;

public class ModifyDataActivity_ViewBinding implements Unbinder {
  private ModifyDataActivity target;

  @UiThread
  public ModifyDataActivity_ViewBinding(ModifyDataActivity target, View source) {
    this.target = target;

    target.etData = Utils.findRequiredViewAsType(source, R.id.et_data, "field 'etData'", BottomLineEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyDataActivity target = this.target;
    // A second unbind call throws, since target is cleared on the first; the field is then nulled
    // so the activity no longer holds the view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etData = null;
  }
}
