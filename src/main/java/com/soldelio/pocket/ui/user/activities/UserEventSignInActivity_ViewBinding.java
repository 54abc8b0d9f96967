/*
 * Binds the sign-in screen's views into UserEventSignInActivity's fields and clears them again,
 * following the Butter Knife Unbinder contract. The constructor resolves each field from the
 * source view by id. Unbind drops the activity reference and nulls every bound field, and it may
 * run only once per binding.
 */
package com.soldelio.pocket.ui.user.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldelio.pocket.R;
import com.soldelio.pocket.ui.empty.EmptyLayout;

public class UserEventSignInActivity_ViewBinding implements Unbinder {
  /**
   * Set between construction and unbind; null marks the binding as cleared.
   */
  private UserEventSignInActivity target;

  /**
   * Each findRequiredViewAsType call throws if the id is absent from source or the view has
   * another class, and the quoted field name appears in that error. mLine is bound as a plain
   * View, so it needs no cast.
   */
  @UiThread
  public UserEventSignInActivity_ViewBinding(UserEventSignInActivity target, View source) {
    this.target = target;

    target.mIvImg = Utils.findRequiredViewAsType(source, R.id.iv_event_img, "field 'mIvImg'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_event_title, "field 'mTvTitle'", TextView.class);
    target.mTvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_event_author, "field 'mTvAuthor'", TextView.class);
    target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_event_type, "field 'mTvType'", TextView.class);
    target.mCkLabel = Utils.findRequiredViewAsType(source, R.id.ck_check, "field 'mCkLabel'", CheckBox.class);
    target.mLine = Utils.findRequiredView(source, R.id.line, "field 'mLine'");
    target.mLayInputBg = Utils.findRequiredViewAsType(source, R.id.lay_input_bg, "field 'mLayInputBg'", LinearLayout.class);
    target.mEtSignin = Utils.findRequiredViewAsType(source, R.id.et_signin, "field 'mEtSignin'", EditText.class);
    target.mLayUserInfo = Utils.findRequiredViewAsType(source, R.id.lay_container_user_info, "field 'mLayUserInfo'", LinearLayout.class);
    target.mTvNotice = Utils.findRequiredViewAsType(source, R.id.tv_signin_notice, "field 'mTvNotice'", TextView.class);
    target.mTvCost = Utils.findRequiredViewAsType(source, R.id.tv_cost_notice, "field 'mTvCost'", TextView.class);
    target.mBtSubmit = Utils.findRequiredViewAsType(source, R.id.bt_signin_submit, "field 'mBtSubmit'", Button.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.lay_error, "field 'mEmptyLayout'", EmptyLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserEventSignInActivity target = this.target;
    // A second unbind finds a null target and throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the binding itself no longer keeps the activity reachable.
    this.target = null;

    // Nulling each field drops the activity's references to the views, so they are not retained
    // past unbind.
    target.mIvImg = null;
    target.mTvTitle = null;
    target.mTvAuthor = null;
    target.mTvType = null;
    target.mCkLabel = null;
    target.mLine = null;
    target.mLayInputBg = null;
    target.mEtSignin = null;
    target.mLayUserInfo = null;
    target.mTvNotice = null;
    target.mTvCost = null;
    target.mBtSubmit = null;
    target.mEmptyLayout = null;
  }
}
