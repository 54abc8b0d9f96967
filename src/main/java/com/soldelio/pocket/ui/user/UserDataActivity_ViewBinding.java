/*
 * Connects nine views of a UserDataActivity, each found by id in source, to the activity's fields,
 * and nulls them all again on unbind, which can run only once.
 */
package com.soldelio.pocket.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldelio.pocket.R;
import com.soldelio.pocket.ui.empty.EmptyLayout;
import com.soldelio.pocket.widget.IdentityView;
import com.soldelio.pocket.widget.PortraitView;

public class UserDataActivity_ViewBinding implements Unbinder {
  private UserDataActivity target;

  /**
   * Each lookup fails if its id is missing from source or the view is not of the stated type, so
   * the layout must contain all nine with matching classes.
   */
  @UiThread
  public UserDataActivity_ViewBinding(UserDataActivity target, View source) {
    this.target = target;

    // The quoted string names the field in the error message raised by a failed lookup.
    target.mUserFace = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mUserFace'", PortraitView.class);
    target.identityView = Utils.findRequiredViewAsType(source, R.id.identityView, "field 'identityView'", IdentityView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mName'", TextView.class);
    target.mJoinTime = Utils.findRequiredViewAsType(source, R.id.tv_join_time, "field 'mJoinTime'", TextView.class);
    target.mFrom = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'mFrom'", TextView.class);
    target.mPlatFrom = Utils.findRequiredViewAsType(source, R.id.tv_development_platform, "field 'mPlatFrom'", TextView.class);
    target.mFocus = Utils.findRequiredViewAsType(source, R.id.tv_academic_focus, "field 'mFocus'", TextView.class);
    target.mDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mDesc'", TextView.class);
    target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'mErrorLayout'", EmptyLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserDataActivity target = this.target;
    // Throws if the bindings were already cleared, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the activity drop its references to the views after unbind.
    target.mUserFace = null;
    target.identityView = null;
    target.mName = null;
    target.mJoinTime = null;
    target.mFrom = null;
    target.mPlatFrom = null;
    target.mFocus = null;
    target.mDesc = null;
    target.mErrorLayout = null;
  }
}
