/*
 * Binds AboutActivity's toolbar, version text, collapsing toolbar and introduction text from a
 * source view, and clears them again. The constructor looks each field up by id as a required view
 * of its stated type. unbind nulls the same fields and the target, so it works once per binding.
 */
package com.soldelio.pocket.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldelio.pocket.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type; the quoted
    // field name appears in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mVersionTextView = Utils.findRequiredViewAsType(source, R.id.version, "field 'mVersionTextView'", TextView.class);
    target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.appNameWithIntroduce = Utils.findRequiredViewAsType(source, R.id.app_name_with_introduce, "field 'appNameWithIntroduce'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.mVersionTextView = null;
    target.mCollapsingToolbarLayout = null;
    target.appNameWithIntroduce = null;
  }
}
