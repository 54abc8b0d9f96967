/*
 * Binds the personal-information activity to its layout. For each required view, the constructor
 * finds it by id, casts it into the activity's matching field, and attaches a debouncing click
 * listener that forwards the clicked view to onViewClicked. The title area gets a listener but no
 * field. Each listened view is also kept in a private field here, so unbind can detach its
 * listener and drop both the field and the activity reference.
 */
package com.soldelio.pocket.ui.user.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldelio.pocket.R;
import com.soldelio.pocket.widget.SettingItemView;

import de.hdodenhof.circleimageview.CircleImageView;

public class EditInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value is how a repeated unbind is detected.
   */
  private EditInfoActivity target;

  /**
   * Kept only so unbind can remove the listener, since the activity has no field for the title
   * view.
   */
  private View titleLayoutView;

  private View civAvatarView;

  private View itemAvatarView;

  private View itemNicknameView;

  private View itemBriefView;

  private View itemGenderView;

  @UiThread
  public EditInfoActivity_ViewBinding(final EditInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and castView throws if the view is not the
    // expected class, so layout mismatches surface when binding rather than on first use.
    view = Utils.findRequiredView(source, R.id.civ_avatar, "field 'civAvatar' and method 'onViewClicked'");
    target.civAvatar = Utils.castView(view, R.id.civ_avatar, "field 'civAvatar'", CircleImageView.class);
    civAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view itself, so onViewClicked can tell the rows apart by id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_avatar, "field 'itemAvatar' and method 'onViewClicked'");
    target.itemAvatar = Utils.castView(view, R.id.item_avatar, "field 'itemAvatar'", LinearLayout.class);
    itemAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_nickname, "field 'itemNickname' and method 'onViewClicked'");
    target.itemNickname = Utils.castView(view, R.id.item_nickname, "field 'itemNickname'", SettingItemView.class);
    itemNicknameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_brief, "field 'itemBrief' and method 'onViewClicked'");
    target.itemBrief = Utils.castView(view, R.id.item_brief, "field 'itemBrief'", SettingItemView.class);
    itemBriefView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_gender, "field 'itemGender' and method 'onViewClicked'");
    target.itemGender = Utils.castView(view, R.id.item_gender, "field 'itemGender'", SettingItemView.class);
    itemGenderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The title area is bound for its click only, which is why the description names the method
    // and no field.
    view = Utils.findRequiredView(source, R.id.title_layout, "method 'onViewClicked'");
    titleLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before anything else, so any later unbind call finds null and throws.
    this.target = null;

    target.civAvatar = null;
    target.itemAvatar = null;
    target.itemNickname = null;
    target.itemBrief = null;
    target.itemGender = null;

    // Removing each listener breaks the link from the views back to the activity, which could
    // otherwise keep the activity reachable for as long as the views live.
    civAvatarView.setOnClickListener(null);
    civAvatarView = null;
    itemAvatarView.setOnClickListener(null);
    itemAvatarView = null;
    itemNicknameView.setOnClickListener(null);
    itemNicknameView = null;
    itemBriefView.setOnClickListener(null);
    itemBriefView = null;
    itemGenderView.setOnClickListener(null);
    itemGenderView = null;
    titleLayoutView.setOnClickListener(null);
    titleLayoutView = null;
  }
}
