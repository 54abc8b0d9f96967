/*
 * Binds the adjust-condition activity's layout to its fields and wires four clickable views to
 * activity methods: from point, to point, save and cancel. The constructor looks up each view by
 * id in the source view and casts it to its declared widget type. It keeps the four clickable
 * views in private fields so unbind can later detach their listeners. unbind may run only once: it
 * clears the activity's view fields and the listeners, and a second call throws.
 */
package com.soldelio.pocket.ui.adjustment.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldelio.pocket.R;
import com.soldelio.pocket.ui.widget.MaskedEditText;

public class CreateAdjustConditionActivity_ViewBinding implements Unbinder {
  /**
   * Activity being populated; unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private CreateAdjustConditionActivity target;

  /**
   * Held only so unbind can remove this view's click listener; the same holds for the three view
   * fields below.
   */
  private View llFromPointView;

  private View llToPointView;

  private View btnSaveView;

  private View btnCancelView;

  /**
   * Each required lookup throws, naming the field, when the id is absent from the layout or the
   * view has another type, so the layout must hold every id used here.
   */
  @UiThread
  public CreateAdjustConditionActivity_ViewBinding(final CreateAdjustConditionActivity target,
      View source) {
    this.target = target;

    View view;
    target.ll_point_select = Utils.findRequiredViewAsType(source, R.id.ll_point_select, "field 'll_point_select'", LinearLayout.class);
    target.ll_point_input = Utils.findRequiredViewAsType(source, R.id.ll_point_input, "field 'll_point_input'", LinearLayout.class);
    // Each clickable view is found once as a plain View and then cast for the field, so the same
    // instance gets the listener and is remembered for unbind.
    view = Utils.findRequiredView(source, R.id.ll_from_point, "field 'll_from_point' and method 'll_from_point'");
    target.ll_from_point = Utils.castView(view, R.id.ll_from_point, "field 'll_from_point'", LinearLayout.class);
    llFromPointView = view;
    // The debounced listener forwards a tap to the activity method, and quick repeated taps do not
    // each trigger a call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ll_from_point();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_to_point, "field 'll_to_point' and method 'll_to_point'");
    target.ll_to_point = Utils.castView(view, R.id.ll_to_point, "field 'll_to_point'", LinearLayout.class);
    llToPointView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ll_to_point();
      }
    });
    target.tv_from_point = Utils.findRequiredViewAsType(source, R.id.tv_from_point, "field 'tv_from_point'", TextView.class);
    target.tv_to_point = Utils.findRequiredViewAsType(source, R.id.tv_to_point, "field 'tv_to_point'", TextView.class);
    target.tv_angle = Utils.findRequiredViewAsType(source, R.id.tv_angle, "field 'tv_angle'", TextView.class);
    target.switch_degree = Utils.findRequiredViewAsType(source, R.id.switch_degree, "field 'switch_degree'", Switch.class);
    target.et_from_point = Utils.findRequiredViewAsType(source, R.id.et_from_point, "field 'et_from_point'", EditText.class);
    target.et_to_point = Utils.findRequiredViewAsType(source, R.id.et_to_point, "field 'et_to_point'", EditText.class);
    // Both masked angle fields are bound up front, and which one is shown is left to the activity.
    target.et_angle_d = Utils.findRequiredViewAsType(source, R.id.et_angle_d, "field 'et_angle_d'", MaskedEditText.class);
    target.et_angle_dms = Utils.findRequiredViewAsType(source, R.id.et_angle_dms, "field 'et_angle_dms'", MaskedEditText.class);
    target.et_distance = Utils.findRequiredViewAsType(source, R.id.et_distance, "field 'et_distance'", EditText.class);
    target.et_x_value = Utils.findRequiredViewAsType(source, R.id.et_x_value, "field 'et_x_value'", EditText.class);
    target.et_y_value = Utils.findRequiredViewAsType(source, R.id.et_y_value, "field 'et_y_value'", EditText.class);
    target.et_z_value = Utils.findRequiredViewAsType(source, R.id.et_z_value, "field 'et_z_value'", EditText.class);
    // The save button is bound to saveData rather than to a method named after the button.
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btn_save' and method 'saveData'");
    target.btn_save = Utils.castView(view, R.id.btn_save, "field 'btn_save'", Button.class);
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveData();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btn_cancel' and method 'btn_cancel'");
    target.btn_cancel = Utils.castView(view, R.id.btn_cancel, "field 'btn_cancel'", Button.class);
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_cancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateAdjustConditionActivity target = this.target;
    // A null target means unbind already ran; failing here stops a second pass from using listener
    // views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields drops the activity's references to views of the discarded layout.
    target.ll_point_select = null;
    target.ll_point_input = null;
    target.ll_from_point = null;
    target.ll_to_point = null;
    target.tv_from_point = null;
    target.tv_to_point = null;
    target.tv_angle = null;
    target.switch_degree = null;
    target.et_from_point = null;
    target.et_to_point = null;
    target.et_angle_d = null;
    target.et_angle_dms = null;
    target.et_distance = null;
    target.et_x_value = null;
    target.et_y_value = null;
    target.et_z_value = null;
    target.btn_save = null;
    target.btn_cancel = null;

    // Removing the listeners breaks the link from each view back to the activity, which each
    // anonymous listener holds through the captured target.
    llFromPointView.setOnClickListener(null);
    llFromPointView = null;
    llToPointView.setOnClickListener(null);
    llToPointView = null;
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
  }
}
