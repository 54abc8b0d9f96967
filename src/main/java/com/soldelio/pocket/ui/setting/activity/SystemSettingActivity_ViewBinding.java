/*
 * Binds the settings screen's clickable rows to SystemSettingActivity.onViewClicked and later
 * detaches them. The constructor looks up each of the eleven row views in the source view, keeps a
 * reference to it and installs a debounced listener that forwards the tapped view to the activity.
 * unbind reverses this: it clears the target, removes every listener and drops each view
 * reference. It may be called only once per binding.
 */
package com.soldelio.pocket.ui.setting.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldelio.pocket.R;

public class SystemSettingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value is how unbind detects a second call.
   */
  private SystemSettingActivity target;

  /**
   * Each row view is kept only so unbind can remove its listener and release it.
   */
  private View itemAccountSecurity;

  private View itemCraftsman;

  private View itemPrivacy;

  private View itemIm;

  private View itemFeedback;

  private View itemClear;

  private View itemChangeProfile;

  private View itemAboutUs;

  private View itemCheckUpdate;

  private View itemAbout;

  private View itemLogout;

  @UiThread
  public SystemSettingActivity_ViewBinding(final SystemSettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and the quoted method name goes
    // into that error. Binding stops at the first missing row, which leaves the later rows without
    // listeners.
    view = Utils.findRequiredView(source, R.id.item_account_security, "method 'onViewClicked'");
    itemAccountSecurity = view;
    // The listener captures target directly, so the activity stays reachable through this view
    // until unbind. The same pattern repeats for every row below, and because onViewClicked
    // switches on the id, the wiring order does not matter.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_craftsman, "method 'onViewClicked'");
    itemCraftsman = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_privacy, "method 'onViewClicked'");
    itemPrivacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_im, "method 'onViewClicked'");
    itemIm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_feedback, "method 'onViewClicked'");
    itemFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_clear, "method 'onViewClicked'");
    itemClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_change_profile, "method 'onViewClicked'");
    itemChangeProfile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_about_us, "method 'onViewClicked'");
    itemAboutUs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_check_update, "method 'onViewClicked'");
    itemCheckUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_about, "method 'onViewClicked'");
    itemAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The logout row is wired last; a tap reaches onViewClicked with this view, whose id selects
    // the logout case.
    view = Utils.findRequiredView(source, R.id.item_logout, "method 'onViewClicked'");
    itemLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind fails fast instead of touching views whose references are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing each listener drops the view's own hold on the captured target, not just this
    // binding's field; the field is then nulled so the view itself can be released.
    itemAccountSecurity.setOnClickListener(null);
    itemAccountSecurity = null;
    itemCraftsman.setOnClickListener(null);
    itemCraftsman = null;
    itemPrivacy.setOnClickListener(null);
    itemPrivacy = null;
    itemIm.setOnClickListener(null);
    itemIm = null;
    itemFeedback.setOnClickListener(null);
    itemFeedback = null;
    itemClear.setOnClickListener(null);
    itemClear = null;
    itemChangeProfile.setOnClickListener(null);
    itemChangeProfile = null;
    itemAboutUs.setOnClickListener(null);
    itemAboutUs = null;
    itemCheckUpdate.setOnClickListener(null);
    itemCheckUpdate = null;
    itemAbout.setOnClickListener(null);
    itemAbout = null;
    itemLogout.setOnClickListener(null);
    itemLogout = null;
  }
}
