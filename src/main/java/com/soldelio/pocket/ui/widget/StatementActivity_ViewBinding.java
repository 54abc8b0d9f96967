/*
 * Looks up StatementActivity's toolbar, version text, collapsing toolbar and app-name text in a
 * view hierarchy and assigns them to its fields, then nulls the same fields on unbind. The binding
 * holds the activity only until unbind, which can succeed once.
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

public class StatementActivity_ViewBinding implements Unbinder {
  private StatementActivity target;

  @UiThread
  public StatementActivity_ViewBinding(StatementActivity target, View source) {
    this.target = target;

    // Each lookup is required; a missing id or wrong view type throws and leaves the later fields
    // unset.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mVersionTextView = Utils.findRequiredViewAsType(source, R.id.version, "field 'mVersionTextView'", TextView.class);
    target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.appNameWithIntroduce = Utils.findRequiredViewAsType(source, R.id.app_name_with_introduce, "field 'appNameWithIntroduce'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StatementActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any repeated unbind throw instead of nulling the fields again.
    this.target = null;

    // Nulling the views drops the activity's references to them once bindings are released.
    target.toolbar = null;
    target.mVersionTextView = null;
    target.mCollapsingToolbarLayout = null;
    target.appNameWithIntroduce = null;
  }
}
