/*
 * Connects `PointXYZEditActivity`'s annotated view fields to the views in its layout, and routes
 * the confirm button's clicks to `btn_sure`. The constructor fills every field and installs one
 * click listener. `unbind` nulls those same fields and removes the listener, and it may be called
 * only once.
 */
package com.soldelio.pocket.ui.totalstation.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldelio.pocket.R;

public class PointXYZEditActivity_ViewBinding implements Unbinder {
  private PointXYZEditActivity target;

  /**
   * The confirm button is kept here so `unbind` can detach its listener after the target's fields
   * are cleared.
   */
  private View btnSureView;

  @UiThread
  public PointXYZEditActivity_ViewBinding(final PointXYZEditActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup is required: a view missing from the layout throws. The quoted description names
    // the field in that error.
    target.tvPointName = Utils.findRequiredViewAsType(source, R.id.tv_point_name, "field 'tvPointName'", TextView.class);
    target.etXValue = Utils.findRequiredViewAsType(source, R.id.et_x_value, "field 'etXValue'", EditText.class);
    target.etYValue = Utils.findRequiredViewAsType(source, R.id.et_y_value, "field 'etYValue'", EditText.class);
    target.etZValue = Utils.findRequiredViewAsType(source, R.id.et_z_value, "field 'etZValue'", EditText.class);
    target.llXyz = Utils.findRequiredViewAsType(source, R.id.ll_xyz, "field 'llXyz'", LinearLayout.class);
    target.etInstrumentHeightValue = Utils.findRequiredViewAsType(source, R.id.et_instrument_height_value, "field 'etInstrumentHeightValue'", EditText.class);
    target.llInstrumentHeight = Utils.findRequiredViewAsType(source, R.id.ll_instrument_height, "field 'llInstrumentHeight'", LinearLayout.class);
    target.btnSureNext = Utils.findRequiredViewAsType(source, R.id.btn_sure_next, "field 'btnSureNext'", Button.class);
    target.btnSureExit = Utils.findRequiredViewAsType(source, R.id.btn_sure_exit, "field 'btnSureExit'", Button.class);
    // The confirm button is found once and serves both the `btnSure` field and the click binding.
    // Its description names both.
    view = Utils.findRequiredView(source, R.id.btn_sure, "field 'btnSure' and method 'btn_sure'");
    target.btnSure = Utils.castView(view, R.id.btn_sure, "field 'btnSure'", Button.class);
    btnSureView = view;
    // The debouncing listener drops a second click that arrives before the first is handled, so
    // `btn_sure` does not run twice for one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.btn_sure();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PointXYZEditActivity target = this.target;
    // A second call fails fast, because the target reference is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPointName = null;
    target.etXValue = null;
    target.etYValue = null;
    target.etZValue = null;
    target.llXyz = null;
    target.etInstrumentHeightValue = null;
    target.llInstrumentHeight = null;
    target.btnSureNext = null;
    target.btnSureExit = null;
    target.btnSure = null;

    // Removing the listener drops the anonymous listener's reference to the activity.
    btnSureView.setOnClickListener(null);
    btnSureView = null;
  }
}
