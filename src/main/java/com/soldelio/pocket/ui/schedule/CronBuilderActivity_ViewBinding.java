/*
 * Connects a CronBuilderActivity's layout to the activity. The constructor looks up each view by
 * id under the given root, stores it in the activity's fields, and attaches listeners that pass
 * events to the activity's methods. The 24 hour checkboxes report their new checked state to one
 * method per hour. The start field, minus and plus buttons, type row and save button report clicks
 * through debouncing listeners. unbind undoes this in a set order and may run only once after
 * construction; a second call throws.
 */
package com.soldelio.pocket.ui.schedule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldelio.pocket.R;

/**
 * Implements ButterKnife's Unbinder so the owner can later call unbind to release every view
 * reference and listener this binding set up. The instance keeps its own copies of the views that
 * carry listeners, separate from the activity's fields.
 */
public class CronBuilderActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind. A null value is the only marker that the
   * bindings were already released.
   */
  private CronBuilderActivity target;

  /**
   * The binding keeps one raw View per listened-to checkbox, in addition to target.cbXX. unbind
   * nulls the activity's fields first and still needs these copies to detach the listeners
   * afterwards.
   */
  private View cb00View;
  private View cb01View;
  private View cb02View;
  private View cb03View;
  private View cb04View;
  private View cb05View;
  private View cb06View;
  private View cb07View;
  private View cb08View;
  private View cb09View;
  private View cb10View;
  private View cb11View;
  private View cb12View;
  private View cb13View;
  private View cb14View;
  private View cb15View;
  private View cb16View;
  private View cb17View;
  private View cb18View;
  private View cb19View;
  private View cb20View;
  private View cb21View;
  private View cb22View;
  private View cb23View;
  /**
   * Click-bound views are kept the same way so their listeners can be removed during unbind.
   */
  private View etStartView;
  private View btnMinusView;
  private View btnPlusView;
  private View llTypeView;
  /**
   * The only reference to the save button, because the constructor assigns it to no activity
   * field.
   */
  private View btnSaveView;

  /**
   * Must run on the main thread. Every lookup is a required one: if an id is missing from the
   * layout, or a view has the wrong class, ButterKnife throws and names the quoted field or method
   * in the message.
   */
  @UiThread
  public CronBuilderActivity_ViewBinding(CronBuilderActivity target, View source) {
    // Stored before any lookup so that unbind has something to check and clear even though the
    // lookups below may fail partway.
    this.target = target;

    // These three views only fill fields and get no listener, so the binding keeps no View copy of
    // them.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.gridCheckHour = Utils.findRequiredViewAsType(source, R.id.grid_check_hour, "field 'gridCheckHour'", GridLayout.class);
    target.llSetSurveyTime = Utils.findRequiredViewAsType(source, R.id.ll_set_survey_time, "field 'llSetSurveyTime'", LinearLayout.class);
    // A scratch variable reused for each lookup that also needs a listener; its current value is
    // copied into the matching xxView field.
    View view;
    // The description string feeds only the error message; it names both the field and the method
    // so a missing cb_00 is easy to find.
    view = Utils.findRequiredView(source, R.id.cb_00, "field 'cb00' and method 'cb_00'");
    // castView checks that the view found is a CheckBox before it is stored in the activity field.
    target.cb00 = Utils.castView(view, R.id.cb_00, "field 'cb00'", CheckBox.class);
    cb00View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // For example, ticking hour 0 calls onHour00Changed(true) and unticking it calls
        // onHour00Changed(false). The anonymous class holds the constructor's target parameter,
        // not this.target, so clearing the field alone would not stop these calls.
        target.onHour00Changed(p1);
      }
    });
    // Hours 01 to 23 repeat the same three steps: look up by id, cast to CheckBox, and forward p1
    // to the method with the matching hour number.
    view = Utils.findRequiredView(source, R.id.cb_01, "field 'cb01' and method 'cb_01'");
    target.cb01 = Utils.castView(view, R.id.cb_01, "field 'cb01'", CheckBox.class);
    cb01View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onHour01Changed(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_02, "field 'cb02' and method 'cb_02'");
    target.cb02 = Utils.castView(view, R.id.cb_02, "field 'cb02'", CheckBox.class);
    cb02View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onHour02Changed(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_03, "field 'cb03' and method 'cb_03'");
    target.cb03 = Utils.castView(view, R.id.cb_03, "field 'cb03'", CheckBox.class);
    cb03View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onHour03Changed(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_04, "field 'cb04' and method 'cb_04'");
    target.cb04 = Utils.castView(view, R.id.cb_04, "field 'cb04'", CheckBox.class);
    cb04View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onHour04Changed(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_05, "field 'cb05' and method 'cb_05'");
    target.cb05 = Utils.castView(view, R.id.cb_05, "field 'cb05'", CheckBox.class);
    cb05View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onHour05Changed(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_06, "field 'cb06' and method 'cb_06'");
    target.cb06 = Utils.castView(view, R.id.cb_06, "field 'cb06'", CheckBox.class);
    cb06View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onHour06Changed(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_07, "field 'cb07' and method 'cb_07'");
    target.cb07 = Utils.castView(view, R.id.cb_07, "field 'cb07'", CheckBox.class);
    cb07View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onHour07Changed(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_08, "field 'cb08' and method 'cb_08'");
    target.cb08 = Utils.castView(view, R.id.cb_08, "field 'cb08'", CheckBox.class);
    cb08View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onHour08Changed(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_09, "field 'cb09' and method 'cb_09'");
    target.cb09 = Utils.castView(view, R.id.cb_09, "field 'cb09'", CheckBox.class);
    cb09View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onHour09Changed(p1);
      }
    });
    // The hour number in each method name has to match its cb_NN id, or a tick on one box would
    // update a different hour.
    view = Utils.findRequiredView(source, R.id.cb_10, "field 'cb10' and method 'cb_10'");
    target.cb10 = Utils.castView(view, R.id.cb_10, "field 'cb10'", CheckBox.class);
    cb10View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onHour10Changed(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_11, "field 'cb11' and method 'cb_11'");
    target.cb11 = Utils.castView(view, R.id.cb_11, "field 'cb11'", CheckBox.class);
    cb11View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onHour11Changed(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_12, "field 'cb12' and method 'cb_12'");
    target.cb12 = Utils.castView(view, R.id.cb_12, "field 'cb12'", CheckBox.class);
    cb12View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onHour12Changed(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_13, "field 'cb13' and method 'cb_13'");
    target.cb13 = Utils.castView(view, R.id.cb_13, "field 'cb13'", CheckBox.class);
    cb13View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onHour13Changed(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_14, "field 'cb14' and method 'cb_14'");
    target.cb14 = Utils.castView(view, R.id.cb_14, "field 'cb14'", CheckBox.class);
    cb14View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onHour14Changed(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_15, "field 'cb15' and method 'cb_15'");
    target.cb15 = Utils.castView(view, R.id.cb_15, "field 'cb15'", CheckBox.class);
    cb15View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onHour15Changed(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_16, "field 'cb16' and method 'cb_16'");
    target.cb16 = Utils.castView(view, R.id.cb_16, "field 'cb16'", CheckBox.class);
    cb16View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onHour16Changed(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_17, "field 'cb17' and method 'cb_17'");
    target.cb17 = Utils.castView(view, R.id.cb_17, "field 'cb17'", CheckBox.class);
    cb17View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onHour17Changed(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_18, "field 'cb18' and method 'cb_18'");
    target.cb18 = Utils.castView(view, R.id.cb_18, "field 'cb18'", CheckBox.class);
    cb18View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onHour18Changed(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_19, "field 'cb19' and method 'cb_19'");
    target.cb19 = Utils.castView(view, R.id.cb_19, "field 'cb19'", CheckBox.class);
    cb19View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onHour19Changed(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_20, "field 'cb20' and method 'cb_20'");
    target.cb20 = Utils.castView(view, R.id.cb_20, "field 'cb20'", CheckBox.class);
    cb20View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onHour20Changed(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_21, "field 'cb21' and method 'cb_21'");
    target.cb21 = Utils.castView(view, R.id.cb_21, "field 'cb21'", CheckBox.class);
    cb21View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onHour21Changed(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_22, "field 'cb22' and method 'cb_22'");
    target.cb22 = Utils.castView(view, R.id.cb_22, "field 'cb22'", CheckBox.class);
    cb22View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onHour22Changed(p1);
      }
    });
    // The last checkbox; after it, ids cb_00 through cb_23 cover 24 boxes, one for each hour of
    // the day.
    view = Utils.findRequiredView(source, R.id.cb_23, "field 'cb23' and method 'cb_23'");
    target.cb23 = Utils.castView(view, R.id.cb_23, "field 'cb23'", CheckBox.class);
    cb23View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onHour23Changed(p1);
      }
    });
    // The EditText is bound to a click rather than a text change, so et_start runs when the field
    // is tapped, not when its text is edited.
    view = Utils.findRequiredView(source, R.id.et_start, "field 'etStart' and method 'et_start'");
    target.etStart = Utils.castView(view, R.id.et_start, "field 'etStart'", EditText.class);
    etStartView = view;
    // ButterKnife's DebouncingOnClickListener drops a click that arrives before the previous
    // debounced click is released on the next main-loop pass. Two quick taps therefore call
    // et_start once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.et_start();
      }
    });
    // btn_minus is debounced in the same way, so one burst of rapid taps on the button calls
    // btn_minus once rather than once per tap.
    view = Utils.findRequiredView(source, R.id.btn_minus, "field 'btnMinus' and method 'btn_minus'");
    target.btnMinus = Utils.castView(view, R.id.btn_minus, "field 'btnMinus'", Button.class);
    btnMinusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_minus();
      }
    });
    // A plain lookup placed between the minus and plus buttons. Only the activity field is set,
    // with no listener.
    target.tvSurveyTime = Utils.findRequiredViewAsType(source, R.id.tv_survey_time, "field 'tvSurveyTime'", TextView.class);
    // btn_plus mirrors btn_minus: it gets a field, a View copy and a debounced click forwarder.
    view = Utils.findRequiredView(source, R.id.btn_plus, "field 'btnPlus' and method 'btn_plus'");
    target.btnPlus = Utils.castView(view, R.id.btn_plus, "field 'btnPlus'", Button.class);
    btnPlusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_plus();
      }
    });
    // Both text views are set only as fields. Any text they show has to be written by the
    // activity.
    target.recentFiveRun = Utils.findRequiredViewAsType(source, R.id.recent_five_run, "field 'recentFiveRun'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    // The whole LinearLayout row is clickable, not only the tvType text inside it, and a click
    // anywhere on it calls ll_type.
    view = Utils.findRequiredView(source, R.id.ll_type, "field 'llType' and method 'll_type'");
    target.llType = Utils.castView(view, R.id.ll_type, "field 'llType'", LinearLayout.class);
    llTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ll_type();
      }
    });
    // Only the listener is bound here: the activity gets no field for this button, so btnSaveView
    // is the only handle unbind can use.
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'save'");
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local so the field can be cleared at once while the activity's fields are still
    // reachable.
    CronBuilderActivity target = this.target;
    // A second unbind finds target null and throws here before touching anything, so the steps
    // below run at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest of the work, so the binding counts as released from this point on.
    this.target = null;

    // Nulling the activity's fields keeps the activity from holding its views after unbind. Code
    // in the activity that reads them later gets null.
    target.toolbar = null;
    target.gridCheckHour = null;
    target.llSetSurveyTime = null;
    target.cb00 = null;
    target.cb01 = null;
    target.cb02 = null;
    target.cb03 = null;
    target.cb04 = null;
    target.cb05 = null;
    target.cb06 = null;
    target.cb07 = null;
    target.cb08 = null;
    target.cb09 = null;
    target.cb10 = null;
    target.cb11 = null;
    target.cb12 = null;
    target.cb13 = null;
    target.cb14 = null;
    target.cb15 = null;
    target.cb16 = null;
    target.cb17 = null;
    target.cb18 = null;
    target.cb19 = null;
    target.cb20 = null;
    target.cb21 = null;
    target.cb22 = null;
    target.cb23 = null;
    target.etStart = null;
    target.btnMinus = null;
    target.tvSurveyTime = null;
    target.btnPlus = null;
    target.recentFiveRun = null;
    target.tvType = null;
    // llType is the last activity field to be nulled. The save button has no activity field, so
    // nothing here clears one for it.
    target.llType = null;

    ((CompoundButton) cb00View).setOnCheckedChangeListener(null);
    // Each checkbox listener is removed through the binding's own View copy just before that copy
    // is dropped. target.cbXX is already null by now and could not be used.
    cb00View = null;
    ((CompoundButton) cb01View).setOnCheckedChangeListener(null);
    cb01View = null;
    ((CompoundButton) cb02View).setOnCheckedChangeListener(null);
    cb02View = null;
    ((CompoundButton) cb03View).setOnCheckedChangeListener(null);
    cb03View = null;
    ((CompoundButton) cb04View).setOnCheckedChangeListener(null);
    cb04View = null;
    ((CompoundButton) cb05View).setOnCheckedChangeListener(null);
    cb05View = null;
    ((CompoundButton) cb06View).setOnCheckedChangeListener(null);
    cb06View = null;
    ((CompoundButton) cb07View).setOnCheckedChangeListener(null);
    cb07View = null;
    ((CompoundButton) cb08View).setOnCheckedChangeListener(null);
    cb08View = null;
    ((CompoundButton) cb09View).setOnCheckedChangeListener(null);
    cb09View = null;
    ((CompoundButton) cb10View).setOnCheckedChangeListener(null);
    cb10View = null;
    ((CompoundButton) cb11View).setOnCheckedChangeListener(null);
    cb11View = null;
    ((CompoundButton) cb12View).setOnCheckedChangeListener(null);
    // Removing the listener matters because the anonymous class holds the activity directly; a box
    // left attached could still call onHourNNChanged after unbind.
    cb12View = null;
    ((CompoundButton) cb13View).setOnCheckedChangeListener(null);
    cb13View = null;
    ((CompoundButton) cb14View).setOnCheckedChangeListener(null);
    cb14View = null;
    ((CompoundButton) cb15View).setOnCheckedChangeListener(null);
    cb15View = null;
    ((CompoundButton) cb16View).setOnCheckedChangeListener(null);
    cb16View = null;
    ((CompoundButton) cb17View).setOnCheckedChangeListener(null);
    cb17View = null;
    ((CompoundButton) cb18View).setOnCheckedChangeListener(null);
    cb18View = null;
    ((CompoundButton) cb19View).setOnCheckedChangeListener(null);
    cb19View = null;
    ((CompoundButton) cb20View).setOnCheckedChangeListener(null);
    cb20View = null;
    ((CompoundButton) cb21View).setOnCheckedChangeListener(null);
    cb21View = null;
    ((CompoundButton) cb22View).setOnCheckedChangeListener(null);
    cb22View = null;
    ((CompoundButton) cb23View).setOnCheckedChangeListener(null);
    // All 24 checkbox listeners are now detached and all 24 View copies are null.
    cb23View = null;
    // Click listeners are removed in the same way for the start field, both buttons, the type row
    // and the save button.
    etStartView.setOnClickListener(null);
    etStartView = null;
    btnMinusView.setOnClickListener(null);
    btnMinusView = null;
    btnPlusView.setOnClickListener(null);
    btnPlusView = null;
    llTypeView.setOnClickListener(null);
    llTypeView = null;
    // The save button is released only through btnSaveView, because it was never stored in the
    // activity.
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
  }
}
