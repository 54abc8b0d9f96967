/*
 * Connects a SupportingStructureFragment to its inflated layout. The constructor looks up each
 * required view by id and stores it in the fragment's matching field. It also attaches a debounced
 * click listener to each of the six pick-list rows, which calls the fragment's picker method for
 * that row. The rows are kept here so unbind() can detach their listeners. unbind() clears the
 * fragment's view fields and listeners and can run only once per binding.
 */
package com.soldelio.pocket.ui.inspect;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldelio.pocket.R;

public class SupportingStructureFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind() and set to null there; that null is how a second unbind is detected.
   */
  private SupportingStructureFragment target;

  /**
   * Row views are kept only so unbind() can remove their click listeners.
   */
  private View supportQualityView;

  private View supportEncloseView;

  private View waterProofView;

  private View soilDeformationView;

  private View supportingDeformView;

  private View pipingView;

  /**
   * Must run on the UI thread. Each required lookup fails when the layout lacks the id, naming the
   * field or method in its message, so the layout and the fragment's fields must stay in step.
   */
  @UiThread
  public SupportingStructureFragment_ViewBinding(final SupportingStructureFragment target,
      View source) {
    this.target = target;

    View view;
    target.tv_support_quality = Utils.findRequiredViewAsType(source, R.id.tv_support_quality, "field 'tv_support_quality'", TextView.class);
    target.et_support_quality_memo = Utils.findRequiredViewAsType(source, R.id.et_support_quality_memo, "field 'et_support_quality_memo'", EditText.class);
    target.tv_support_enclose = Utils.findRequiredViewAsType(source, R.id.tv_support_enclose, "field 'tv_support_enclose'", TextView.class);
    target.et_support_enclose_memo = Utils.findRequiredViewAsType(source, R.id.et_support_enclose_memo, "field 'et_support_enclose_memo'", EditText.class);
    target.tv_water_proof = Utils.findRequiredViewAsType(source, R.id.tv_water_proof, "field 'tv_water_proof'", TextView.class);
    target.et_water_proof_memo = Utils.findRequiredViewAsType(source, R.id.et_water_proof_memo, "field 'et_water_proof_memo'", EditText.class);
    target.tv_soil_deformation = Utils.findRequiredViewAsType(source, R.id.tv_soil_deformation, "field 'tv_soil_deformation'", TextView.class);
    target.et_soil_deformation_memo = Utils.findRequiredViewAsType(source, R.id.et_soil_deformation_memo, "field 'et_soil_deformation_memo'", EditText.class);
    target.tv_piping = Utils.findRequiredViewAsType(source, R.id.tv_piping, "field 'tv_piping'", TextView.class);
    target.et_piping_memo = Utils.findRequiredViewAsType(source, R.id.et_piping_memo, "field 'et_piping_memo'", EditText.class);
    target.tv_support_supporting_deform = Utils.findRequiredViewAsType(source, R.id.tv_support_supporting_deform, "field 'tv_support_supporting_deform'", TextView.class);
    target.et_support_supporting_deform_memo = Utils.findRequiredViewAsType(source, R.id.et_support_supporting_deform_memo, "field 'et_support_supporting_deform_memo'", EditText.class);
    target.et_support_other = Utils.findRequiredViewAsType(source, R.id.et_support_other, "field 'et_support_other'", EditText.class);
    // DebouncingOnClickListener drops repeated clicks arriving in rapid succession, so a quick
    // double tap calls quality() only once.
    view = Utils.findRequiredView(source, R.id.ll_support_quality, "method 'quality'");
    supportQualityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.quality();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_support_enclose, "method 'enclose'");
    supportEncloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.enclose();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_water_proof, "method 'waterProof'");
    waterProofView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.waterProof();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_soil_deformation, "method 'soilDeformation'");
    soilDeformationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.soilDeformation();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_support_supporting_deform, "method 'supportingDeform'");
    supportingDeformView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.supportingDeform();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_piping, "method 'piping'");
    pipingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.piping();
      }
    });
  }

  /**
   * Clears the target reference first, so a second call reaches the IllegalStateException. It then
   * nulls the fragment's view fields so they no longer hold views.
   */
  @Override
  @CallSuper
  public void unbind() {
    SupportingStructureFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_support_quality = null;
    target.et_support_quality_memo = null;
    target.tv_support_enclose = null;
    target.et_support_enclose_memo = null;
    target.tv_water_proof = null;
    target.et_water_proof_memo = null;
    target.tv_soil_deformation = null;
    target.et_soil_deformation_memo = null;
    target.tv_piping = null;
    target.et_piping_memo = null;
    target.tv_support_supporting_deform = null;
    target.et_support_supporting_deform_memo = null;
    target.et_support_other = null;

    // Removing each listener releases the anonymous listener, which holds a reference to the
    // fragment.
    supportQualityView.setOnClickListener(null);
    supportQualityView = null;
    supportEncloseView.setOnClickListener(null);
    supportEncloseView = null;
    waterProofView.setOnClickListener(null);
    waterProofView = null;
    soilDeformationView.setOnClickListener(null);
    soilDeformationView = null;
    supportingDeformView.setOnClickListener(null);
    supportingDeformView = null;
    pipingView.setOnClickListener(null);
    pipingView = null;
  }
}
