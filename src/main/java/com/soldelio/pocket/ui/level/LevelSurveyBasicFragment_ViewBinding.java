/*
 * Connects a LevelSurveyBasicFragment to the views of its inflated layout, and undoes that
 * connection on demand. The constructor looks up four text rows, four clickable rows and one name
 * input, and stores each of them in a field of the fragment. Each clickable row forwards its
 * clicks to the fragment's single onClick method, which tells the rows apart by view id. unbind
 * clears those fields and listeners, and may run only once for each binding.
 */
package com.soldelio.pocket.ui.level;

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

public class LevelSurveyBasicFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private LevelSurveyBasicFragment target;

  /**
   * The four clickable row views are kept here as well as in the fragment, so unbind can still
   * remove their listeners after it has cleared the fragment's fields.
   */
  private View instrumentTypeView;

  private View surveyClassView;

  private View surveyRodView;

  private View runView;

  /**
   * The source view must contain every id used below, because each required lookup throws on a
   * missing id and reports the field named in its description string.
   */
  @UiThread
  public LevelSurveyBasicFragment_ViewBinding(final LevelSurveyBasicFragment target, View source) {
    this.target = target;

    target.tvInstrumentType = Utils.findRequiredViewAsType(source, R.id.tv_instrument_type, "field 'tvInstrumentType'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.ll_instrument_type, "field 'llInstrumentType' and method 'onClick'");
    target.llInstrumentType = Utils.castView(view, R.id.ll_instrument_type, "field 'llInstrumentType'", LinearLayout.class);
    instrumentTypeView = view;
    // Butter Knife's debouncing listener drops a click that arrives while an earlier click is
    // still being handled, so one tap cannot trigger onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvLevelSurveyClass = Utils.findRequiredViewAsType(source, R.id.tv_level_survey_class, "field 'tvLevelSurveyClass'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_level_survey_class, "field 'llLevelSurveyClass' and method 'onClick'");
    target.llLevelSurveyClass = Utils.castView(view, R.id.ll_level_survey_class, "field 'llLevelSurveyClass'", LinearLayout.class);
    surveyClassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvLevelSurveyRod = Utils.findRequiredViewAsType(source, R.id.tv_level_survey_rod, "field 'tvLevelSurveyRod'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_level_survey_rod, "field 'llLevelSurveyRod' and method 'onClick'");
    target.llLevelSurveyRod = Utils.castView(view, R.id.ll_level_survey_rod, "field 'llLevelSurveyRod'", LinearLayout.class);
    surveyRodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvLevelRun = Utils.findRequiredViewAsType(source, R.id.tv_level_run, "field 'tvLevelRun'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_level_run, "field 'llLevelRun' and method 'onClick'");
    target.llLevelRun = Utils.castView(view, R.id.ll_level_run, "field 'llLevelRun'", LinearLayout.class);
    runView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.etLevelName = Utils.findRequiredViewAsType(source, R.id.et_level_name, "field 'etLevelName'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LevelSurveyBasicFragment target = this.target;
    // Calling unbind a second time fails here instead of dereferencing the cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvInstrumentType = null;
    target.llInstrumentType = null;
    target.tvLevelSurveyClass = null;
    target.llLevelSurveyClass = null;
    target.tvLevelSurveyRod = null;
    target.llLevelSurveyRod = null;
    target.tvLevelRun = null;
    target.llLevelRun = null;
    target.etLevelName = null;

    // Removing the listeners stops these views, which may outlive the binding, from holding the
    // fragment through the anonymous listeners.
    instrumentTypeView.setOnClickListener(null);
    instrumentTypeView = null;
    surveyClassView.setOnClickListener(null);
    surveyClassView = null;
    surveyRodView.setOnClickListener(null);
    surveyRodView = null;
    runView.setOnClickListener(null);
    runView = null;
  }
}
