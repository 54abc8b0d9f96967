/*
 * Connects a password-reset screen's views to a ResetPwdActivity and sends clicks on four of those
 * views to the activity's single onClick handler. The constructor looks up each view by id in the
 * source view and fails if any required view is missing. Views that get click listeners are also
 * kept in this object's fields so that unbind can detach them later. unbind clears the activity's
 * view fields and those listeners, and calling it a second time throws.
 */
package com.soldelio.pocket.ui.account.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldelio.pocket.R;

public class ResetPwdActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; setting it to null afterward marks the binding as released, which lets
   * unbind detect a repeated call.
   */
  private ResetPwdActivity target;

  private View viewResetPwdDel;

  private View viewResetSubmit;

  private View viewNavigationBack;

  private View viewResetContainer;

  @UiThread
  public ResetPwdActivity_ViewBinding(final ResetPwdActivity target, View source) {
    this.target = target;

    View view;
    target.mLlResetBar = Utils.findRequiredViewAsType(source, R.id.ly_reset_bar, "field 'mLlResetBar'", LinearLayout.class);
    target.mLlResetPwd = Utils.findRequiredViewAsType(source, R.id.ll_reset_pwd, "field 'mLlResetPwd'", LinearLayout.class);
    target.mEtResetPwd = Utils.findRequiredViewAsType(source, R.id.et_reset_pwd, "field 'mEtResetPwd'", EditText.class);
    // Looked up once as a plain View so the same instance can be cast into the activity's field
    // and also receive the click listener.
    view = Utils.findRequiredView(source, R.id.iv_reset_pwd_del, "field 'mIvResetPwdDel' and method 'onClick'");
    target.mIvResetPwdDel = Utils.castView(view, R.id.iv_reset_pwd_del, "field 'mIvResetPwdDel'", ImageView.class);
    viewResetPwdDel = view;
    // The debouncing listener ignores a click that comes in right after another one, so rapid taps
    // reach onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_reset_submit, "field 'mBtResetSubmit' and method 'onClick'");
    target.mBtResetSubmit = Utils.castView(view, R.id.bt_reset_submit, "field 'mBtResetSubmit'", Button.class);
    viewResetSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    // Only a listener is attached here; no activity field receives this view.
    view = Utils.findRequiredView(source, R.id.ib_navigation_back, "method 'onClick'");
    viewNavigationBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_reset_container, "method 'onClick'");
    viewResetContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ResetPwdActivity target = this.target;
    // A second unbind fails with a clear message instead of hitting the already-nulled listener
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlResetBar = null;
    target.mLlResetPwd = null;
    target.mEtResetPwd = null;
    target.mIvResetPwdDel = null;
    target.mBtResetSubmit = null;

    // Removing each listener drops the anonymous listener's reference to the activity, so views
    // that outlive it don't keep it reachable.
    viewResetPwdDel.setOnClickListener(null);
    viewResetPwdDel = null;
    viewResetSubmit.setOnClickListener(null);
    viewResetSubmit = null;
    viewNavigationBack.setOnClickListener(null);
    viewNavigationBack = null;
    viewResetContainer.setOnClickListener(null);
    viewResetContainer = null;
  }
}
