/*
 * Binds the instrument debug screen to its SokkiaCommandDebug target using Butter Knife's internal
 * helpers. The constructor finds each view in the given source hierarchy, stores the buttons and
 * the read-out text view in the target's fields, and attaches a debouncing click listener to each
 * clickable view that calls one target handler. Each clickable view is also kept in a private
 * field of this binding, so unbind can clear the target's fields and then detach every listener.
 * The binding is single-use: after unbind it holds no target, and a second unbind throws.
 */
package com.soldelio.pocket.ui.instrument.sokkia;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldelio.pocket.R;

public class SokkiaCommandDebug_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value is how unbind detects that it has
   * already run.
   */
  private SokkiaCommandDebug target;

  /**
   * Each view field below is kept only so unbind can remove the click listener it was given; none
   * is read anywhere else.
   */
  private View viewPon;

  private View viewPoff;

  private View viewBlue;

  private View viewClear;

  private View viewPrism;

  private View viewSheet;

  private View viewFineS;

  private View viewFineR;

  private View viewRapidS;

  private View viewRapidR;

  private View viewHor0;

  private View viewHorLeft;

  private View viewHorRight;

  private View viewAngleMeasure;

  private View viewAngleStop;

  private View viewLightClose;

  private View viewLightOpen;

  private View viewRotateToAngle;

  private View viewRotateAngle;

  private View viewSingle;

  private View viewSurveyWithoutSearch;

  private View viewCheckReflect;

  private View viewSurveyReverse;

  private View view14h;

  private View view12h;

  /**
   * Must run on the UI thread, as the annotation marks, because it touches views and sets
   * listeners.
   */
  @UiThread
  public SokkiaCommandDebug_ViewBinding(SokkiaCommandDebug target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source. The quoted description is used
    // only in that error message, so a layout missing a button fails here rather than later at
    // click time.
    view = Utils.findRequiredView(source, R.id.btn_pon, "field 'buttonPon' and method 'ponClick'");
    // castView throws if the found view is not a Button. The same view object is then reused below
    // for the listener, so the id is looked up only once.
    target.buttonPon = Utils.castView(view, R.id.btn_pon, "field 'buttonPon'", Button.class);
    viewPon = view;
    // The anonymous listener captures the target parameter. It keeps the target reachable from the
    // view until unbind replaces the listener with null. DebouncingOnClickListener drops clicks
    // that repeat too quickly before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ponClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_poff, "field 'buttonPoff' and method 'poffClick'");
    target.buttonPoff = Utils.castView(view, R.id.btn_poff, "field 'buttonPoff'", Button.class);
    viewPoff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.poffClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'buttonBlue' and method 'blueClick'");
    target.buttonBlue = Utils.castView(view, R.id.btn_next, "field 'buttonBlue'", Button.class);
    viewBlue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.blueClick();
      }
    });
    // The read-out text view has no click handler, so it is only assigned to the target, and no
    // view field is kept for it.
    target.textRead = Utils.findRequiredViewAsType(source, R.id.textRead, "field 'textRead'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_clear, "field 'buttonClear' and method 'clear'");
    target.buttonClear = Utils.castView(view, R.id.btn_clear, "field 'buttonClear'", Button.class);
    viewClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clear();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_prism, "field 'buttonPrism' and method 'a'");
    target.buttonPrism = Utils.castView(view, R.id.btn_prism, "field 'buttonPrism'", Button.class);
    viewPrism = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.prismClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sheet, "field 'buttonSheet' and method 'a1'");
    target.buttonSheet = Utils.castView(view, R.id.btn_sheet, "field 'buttonSheet'", Button.class);
    viewSheet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sheetClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_fine_s, "field 'buttonFineS' and method 'a3'");
    target.buttonFineS = Utils.castView(view, R.id.btn_fine_s, "field 'buttonFineS'", Button.class);
    viewFineS = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.fineSClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_fine_r, "field 'buttonFineR' and method 'a2'");
    target.buttonFineR = Utils.castView(view, R.id.btn_fine_r, "field 'buttonFineR'", Button.class);
    viewFineR = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.fineRClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_rapid_s, "field 'buttonRapidS' and method 'a5'");
    target.buttonRapidS = Utils.castView(view, R.id.btn_rapid_s, "field 'buttonRapidS'", Button.class);
    viewRapidS = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rapidSClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_rapid_r, "field 'buttonRapidR' and method 'a4'");
    target.buttonRapidR = Utils.castView(view, R.id.btn_rapid_r, "field 'buttonRapidR'", Button.class);
    viewRapidR = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rapidRClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_hor_0, "field 'buttonHor0' and method 'a6'");
    target.buttonHor0 = Utils.castView(view, R.id.btn_hor_0, "field 'buttonHor0'", Button.class);
    viewHor0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.hor0Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_hor_left, "field 'buttonHorLeft' and method 'a7'");
    target.buttonHorLeft = Utils.castView(view, R.id.btn_hor_left, "field 'buttonHorLeft'", Button.class);
    viewHorLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.horLeftClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_hor_right, "field 'buttonHorRight' and method 'a8'");
    target.buttonHorRight = Utils.castView(view, R.id.btn_hor_right, "field 'buttonHorRight'", Button.class);
    viewHorRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.horRightClick();
      }
    });
    // From here on, views are bound only for their click handler. They are not stored on the
    // target, so unbind has no target field to clear for them, only the listener.
    view = Utils.findRequiredView(source, R.id.btn_angle_measure, "method 'a9'");
    viewAngleMeasure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.angleMeasureClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_angle_stop, "method 'a10'");
    viewAngleStop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.angleStopClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_light_close, "method 'a11'");
    viewLightClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.lightCloseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_light_open, "method 'a12'");
    viewLightOpen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.lightOpenClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_rotate_to_angle, "method 'b'");
    viewRotateToAngle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rotateToAngleClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_rotate_angle, "method 'b1'");
    viewRotateAngle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rotateAngleClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_single, "method 'b2'");
    viewSingle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.singleClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_survey_without_search, "method 'b3'");
    viewSurveyWithoutSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.surveyWithoutSearchClick();
      }
    });
    // Here the handler method has the same name as the view id, unlike the other handlers, which
    // end in Click.
    view = Utils.findRequiredView(source, R.id.btn_check_reflect, "method 'btn_check_reflect'");
    viewCheckReflect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btn_check_reflect();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_survey_reverse, "method 'b4'");
    viewSurveyReverse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.surveyReverseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_14h, "method 'btn_14h'");
    view14h = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btn_14h();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_12h, "method 'btn_12h'");
    view12h = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btn_12h();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SokkiaCommandDebug target = this.target;
    // A second call finds target already null and throws, instead of dereferencing the view
    // fields, which would by then be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field and listener teardown, so the binding counts as unbound even if a
    // later step throws.
    this.target = null;

    // These are the same fields the constructor filled. The read-out text view is among them,
    // although it has no listener below.
    target.buttonPon = null;
    target.buttonPoff = null;
    target.buttonBlue = null;
    target.textRead = null;
    target.buttonClear = null;
    target.buttonPrism = null;
    target.buttonSheet = null;
    target.buttonFineS = null;
    target.buttonFineR = null;
    target.buttonRapidS = null;
    target.buttonRapidR = null;
    target.buttonHor0 = null;
    target.buttonHorLeft = null;
    target.buttonHorRight = null;

    // Setting each listener to null removes the anonymous listener, and with it the view's
    // reference to the target. Nulling the view field then lets this binding drop the view.
    viewPon.setOnClickListener(null);
    viewPon = null;
    viewPoff.setOnClickListener(null);
    viewPoff = null;
    viewBlue.setOnClickListener(null);
    viewBlue = null;
    viewClear.setOnClickListener(null);
    viewClear = null;
    viewPrism.setOnClickListener(null);
    viewPrism = null;
    viewSheet.setOnClickListener(null);
    viewSheet = null;
    viewFineS.setOnClickListener(null);
    viewFineS = null;
    viewFineR.setOnClickListener(null);
    viewFineR = null;
    viewRapidS.setOnClickListener(null);
    viewRapidS = null;
    viewRapidR.setOnClickListener(null);
    viewRapidR = null;
    viewHor0.setOnClickListener(null);
    viewHor0 = null;
    viewHorLeft.setOnClickListener(null);
    viewHorLeft = null;
    viewHorRight.setOnClickListener(null);
    viewHorRight = null;
    viewAngleMeasure.setOnClickListener(null);
    viewAngleMeasure = null;
    viewAngleStop.setOnClickListener(null);
    viewAngleStop = null;
    viewLightClose.setOnClickListener(null);
    viewLightClose = null;
    viewLightOpen.setOnClickListener(null);
    viewLightOpen = null;
    viewRotateToAngle.setOnClickListener(null);
    viewRotateToAngle = null;
    viewRotateAngle.setOnClickListener(null);
    viewRotateAngle = null;
    viewSingle.setOnClickListener(null);
    viewSingle = null;
    viewSurveyWithoutSearch.setOnClickListener(null);
    viewSurveyWithoutSearch = null;
    viewCheckReflect.setOnClickListener(null);
    viewCheckReflect = null;
    viewSurveyReverse.setOnClickListener(null);
    viewSurveyReverse = null;
    view14h.setOnClickListener(null);
    view14h = null;
    view12h.setOnClickListener(null);
    view12h = null;
  }
}
