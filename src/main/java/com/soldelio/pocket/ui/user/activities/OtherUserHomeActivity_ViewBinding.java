/*
 * Butter Knife view binding for OtherUserHomeActivity. The constructor looks up each view by id in
 * the source view and writes it into the matching field of the activity, so those fields must be
 * reachable from this package. unbind clears every one of those fields and forgets the activity,
 * so it must be called exactly once after binding.
 */
package com.soldelio.pocket.ui.user.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldelio.pocket.R;
import com.soldelio.pocket.widget.IdentityView;
import com.soldelio.pocket.widget.PortraitView;

public class OtherUserHomeActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity between binding and unbind. Null means the bindings have already been
   * cleared.
   */
  private OtherUserHomeActivity target;

  @UiThread
  public OtherUserHomeActivity_ViewBinding(OtherUserHomeActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type. The
    // quoted field description names the culprit in the error message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mPortrait = Utils.findRequiredViewAsType(source, R.id.iv_portrait, "field 'mPortrait'", PortraitView.class);
    target.mNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'mNick'", TextView.class);
    target.mSummary = Utils.findRequiredViewAsType(source, R.id.tv_summary, "field 'mSummary'", TextView.class);
    target.mTextAvailScore = Utils.findRequiredViewAsType(source, R.id.tv_avail_score, "field 'mTextAvailScore'", TextView.class);
    target.mTextActiveScore = Utils.findRequiredViewAsType(source, R.id.tv_active_score, "field 'mTextActiveScore'", TextView.class);
    target.mCountFollow = Utils.findRequiredViewAsType(source, R.id.tv_count_follow, "field 'mCountFollow'", TextView.class);
    target.mCountFans = Utils.findRequiredViewAsType(source, R.id.tv_count_fans, "field 'mCountFans'", TextView.class);
    target.mLayoutAppBar = Utils.findRequiredViewAsType(source, R.id.layout_appbar, "field 'mLayoutAppBar'", AppBarLayout.class);
    target.mLogoPortrait = Utils.findRequiredViewAsType(source, R.id.iv_logo_portrait, "field 'mLogoPortrait'", PortraitView.class);
    target.mLogoNick = Utils.findRequiredViewAsType(source, R.id.tv_logo_nick, "field 'mLogoNick'", TextView.class);
    target.mGenderImage = Utils.findRequiredViewAsType(source, R.id.iv_gender, "field 'mGenderImage'", ImageView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.layout_tab, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    // The divider is bound as a plain View, so any view type is accepted for this id.
    target.mDivider = Utils.findRequiredView(source, R.id.view_divider, "field 'mDivider'");
    target.mIdentityView = Utils.findRequiredViewAsType(source, R.id.identityView, "field 'mIdentityView'", IdentityView.class);
    // The follow button is typed as LinearLayout, so the layout must use that class, or a subclass
    // of it, for btn_follow.
    target.btnFollow = Utils.findRequiredViewAsType(source, R.id.btn_follow, "field 'btnFollow'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OtherUserHomeActivity target = this.target;
    // A second call fails fast instead of silently nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the binding itself no longer points at the
    // activity afterwards.
    this.target = null;

    // Setting every bound field to null stops the activity from holding on to views after unbind.
    // Using those fields after this point sees null.
    target.mToolbar = null;
    target.mPortrait = null;
    target.mNick = null;
    target.mSummary = null;
    target.mTextAvailScore = null;
    target.mTextActiveScore = null;
    target.mCountFollow = null;
    target.mCountFans = null;
    target.mLayoutAppBar = null;
    target.mLogoPortrait = null;
    target.mLogoNick = null;
    target.mGenderImage = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.mDivider = null;
    target.mIdentityView = null;
    target.btnFollow = null;
  }
}
