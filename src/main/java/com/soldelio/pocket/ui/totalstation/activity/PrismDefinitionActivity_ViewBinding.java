/*
 * Wires the prism definition screen's three views into the activity's fields and sends clicks on
 * the classes row to onViewClicked. unbind reverses each of these assignments and may run only
 * once.
 */
package com.soldelio.pocket.ui.totalstation.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldelio.pocket.R;

public class PrismDefinitionActivity_ViewBinding implements Unbinder {

  private PrismDefinitionActivity activity;
  /**
   * Kept separately so that unbind can still detach the click listener after the activity's
   * llClasses field has been nulled.
   */
  private View llClassesView;

  @UiThread
  public PrismDefinitionActivity_ViewBinding(PrismDefinitionActivity activity, View root) {
    this.activity = activity;
    activity.tvClasses = Utils.findRequiredViewAsType(root, R.id.tv_classes, "field 'tvClasses'", TextView.class);

    // Looked up once as a plain View, so the same instance serves both the cast to LinearLayout
    // and the listener registration.
    View llClasses = Utils.findRequiredView(root, R.id.ll_classes, "field 'llClasses' and method 'onViewClicked'");
    activity.llClasses = Utils.castView(llClasses, R.id.ll_classes, "field 'llClasses'", LinearLayout.class);
    llClassesView = llClasses;
    llClasses.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked();
      }
    });

    activity.etPrismCorrection = Utils.findRequiredViewAsType(root, R.id.et_prism_correction, "field 'etPrismCorrection'", EditText.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    PrismDefinitionActivity activity = this.activity;
    // Clearing activity before anything else makes a second unbind call fail at once with
    // IllegalStateException instead of touching views that are already released.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.tvClasses = null;
    activity.llClasses = null;
    activity.etPrismCorrection = null;

    llClassesView.setOnClickListener(null);
    llClassesView = null;
  }
}
