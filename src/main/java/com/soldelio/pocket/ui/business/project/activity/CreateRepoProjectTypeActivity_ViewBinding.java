/*
 * Binds CreateRepoProjectTypeActivity's annotated fields to views in the given source view. It
 * wires the type row and the save and cancel buttons to the activity's ll_project_type, saveData
 * and btn_cancel methods through debounced click listeners. The clickable views are kept so that
 * unbind can remove their listeners. unbind works once: it clears the target reference, nulls each
 * bound field and detaches the listeners, and a second call throws IllegalStateException.
 */
package com.soldelio.pocket.ui.business.project.activity;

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

public class CreateRepoProjectTypeActivity_ViewBinding implements Unbinder {
  private CreateRepoProjectTypeActivity target;

  private View viewProjectType;
  private View viewSave;
  private View viewCancel;

  @UiThread
  public CreateRepoProjectTypeActivity_ViewBinding(final CreateRepoProjectTypeActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the given description if the id is missing or the view has
    // another type.
    target.etProjectName = Utils.findRequiredViewAsType(source, R.id.et_project_name, "field 'etProjectName'", EditText.class);
    target.tvProjectType = Utils.findRequiredViewAsType(source, R.id.tv_project_type, "field 'tvProjectType'", TextView.class);
    // The type row is looked up as a plain View and then cast for the field, so the same object
    // receives the click listener.
    view = Utils.findRequiredView(source, R.id.ll_project_type, "field 'llProjectType' and method 'll_project_type'");
    target.llProjectType = Utils.castView(view, R.id.ll_project_type, "field 'llProjectType'", LinearLayout.class);
    viewProjectType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.ll_project_type();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'saveData'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.saveData();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'btn_cancel'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.btn_cancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateRepoProjectTypeActivity target = this.target;
    // Clearing target first makes any later unbind call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etProjectName = null;
    target.tvProjectType = null;
    target.llProjectType = null;
    target.btnSave = null;
    target.btnCancel = null;

    // The listeners capture the activity, so removing them stops the views from holding it.
    viewProjectType.setOnClickListener(null);
    viewProjectType = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
