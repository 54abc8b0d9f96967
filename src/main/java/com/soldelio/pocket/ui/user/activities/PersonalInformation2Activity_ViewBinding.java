/*
 * Butter Knife binding for PersonalInformation2Activity, including the solar-system view used by
 * the orbit animation. The constructor looks up every view by id in the source view and assigns it
 * to the activity's field of the same name, so all of these ids must exist in the inflated layout.
 * unbind nulls the same set of fields and drops the activity. It may be called once, and calling
 * it again throws.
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
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldelio.pocket.R;
import com.soldelio.pocket.widget.IdentityView;
import com.soldelio.pocket.widget.PortraitView;
import com.soldelio.pocket.widget.SolarSystemView;

public class PersonalInformation2Activity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and null afterwards.
   */
  private PersonalInformation2Activity target;

  @UiThread
  public PersonalInformation2Activity_ViewBinding(PersonalInformation2Activity target, View source) {
    this.target = target;

    // Any lookup throws if the id is absent or the view cannot be cast to the given class. The
    // error text names the field through the quoted description.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mPortrait = Utils.findRequiredViewAsType(source, R.id.iv_portrait, "field 'mPortrait'", PortraitView.class);
    target.mNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'mNick'", TextView.class);
    target.mSummary = Utils.findRequiredViewAsType(source, R.id.tv_summary, "field 'mSummary'", TextView.class);
    target.mTextAvailScore = Utils.findRequiredViewAsType(source, R.id.tv_avail_score, "field 'mTextAvailScore'", TextView.class);
    target.mTextActiveScore = Utils.findRequiredViewAsType(source, R.id.tv_active_score, "field 'mTextActiveScore'", TextView.class);
    target.mCountFollow = Utils.findRequiredViewAsType(source, R.id.tv_count_follow, "field 'mCountFollow'", TextView.class);
    target.mCountFans = Utils.findRequiredViewAsType(source, R.id.tv_count_fans, "field 'mCountFans'", TextView.class);
    // The orbit animation reads this view's height and orbit list once layout is done, so the
    // layout must provide a SolarSystemView under this id.
    target.mSolarSystem = Utils.findRequiredViewAsType(source, R.id.view_solar_system, "field 'mSolarSystem'", SolarSystemView.class);
    target.mLayoutAppBar = Utils.findRequiredViewAsType(source, R.id.layout_appbar, "field 'mLayoutAppBar'", AppBarLayout.class);
    target.mLogoPortrait = Utils.findRequiredViewAsType(source, R.id.iv_logo_portrait, "field 'mLogoPortrait'", PortraitView.class);
    target.mLogoNick = Utils.findRequiredViewAsType(source, R.id.tv_logo_nick, "field 'mLogoNick'", TextView.class);
    target.mGenderImage = Utils.findRequiredViewAsType(source, R.id.iv_gender, "field 'mGenderImage'", ImageView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.layout_tab, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    // The divider is bound without a type check, as a plain View.
    target.mDivider = Utils.findRequiredView(source, R.id.view_divider, "field 'mDivider'");
    target.mIdentityView = Utils.findRequiredViewAsType(source, R.id.identityView, "field 'mIdentityView'", IdentityView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalInformation2Activity target = this.target;
    // Rejects a second unbind, so a double call shows up at once instead of passing unnoticed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first means a later call hits the guard above.
    this.target = null;

    // Nulling each field releases the activity's references to its views. Code that runs after
    // unbind must not use them.
    target.mToolbar = null;
    target.mPortrait = null;
    target.mNick = null;
    target.mSummary = null;
    target.mTextAvailScore = null;
    target.mTextActiveScore = null;
    target.mCountFollow = null;
    target.mCountFans = null;
    // The solar-system view is released here as well, so anything still touching it after unbind
    // would find null.
    target.mSolarSystem = null;
    target.mLayoutAppBar = null;
    target.mLogoPortrait = null;
    target.mLogoNick = null;
    target.mGenderImage = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.mDivider = null;
    target.mIdentityView = null;
  }
}
