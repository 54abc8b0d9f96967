/*
 * Connects BehindFragment's view fields and listener methods to the inflated layout, and undoes
 * that connection in unbind. The constructor finds each required view by id, casts it, and stores
 * it into the fragment's package-visible fields. It also attaches debounced click, editor-action,
 * focus and after-text-changed listeners that forward to the fragment's methods. Views that
 * receive listeners are also kept here, so unbind can detach them after the fragment's fields are
 * cleared. Calling unbind a second time throws.
 */
package com.soldelio.pocket.ui.level;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldelio.pocket.R;

public class BehindFragment_ViewBinding implements Unbinder {
  /**
   * Fragment receiving the bindings; it is set to null by unbind and serves as the already-unbound
   * marker.
   */
  private BehindFragment target;

  /**
   * Each view holding a listener is kept here, because unbind clears the fragment's own field
   * before detaching.
   */
  private View llBehindPointView;

  private View ivAddPointView;

  private View etReadingTopView;

  private View etReadingBottomView;

  /**
   * Watchers are kept as the exact instances added, since removeTextChangedListener needs the same
   * object to remove them.
   */
  private TextWatcher etReadingBottomTextWatcher;

  private View etReadingBlackCenterView;

  private View etReadingRedCenterView;

  private TextWatcher etReadingRedCenterTextWatcher;

  private View btnToFrontView;

  /**
   * Must run on the UI thread. findRequiredView and findRequiredViewAsType throw when an id is
   * missing from the layout, using the description string in the message. The fragment's fields
   * are set before any listener is attached.
   */
  @UiThread
  public BehindFragment_ViewBinding(final BehindFragment target, View source) {
    this.target = target;

    View view;
    target.llForFocus = Utils.findRequiredViewAsType(source, R.id.ll_for_focus, "field 'llForFocus'", LinearLayout.class);
    target.etTemplate = Utils.findRequiredViewAsType(source, R.id.et_template, "field 'etTemplate'", EditText.class);
    target.tvBehindPoint = Utils.findRequiredViewAsType(source, R.id.tv_behind_point, "field 'tvBehindPoint'", TextView.class);
    // The view is looked up once and then cast, so the same instance serves both as the fragment
    // field and as the click-listener owner.
    view = Utils.findRequiredView(source, R.id.ll_behind_point, "field 'llBehindPoint' and method 'onClick'");
    target.llBehindPoint = Utils.castView(view, R.id.ll_behind_point, "field 'llBehindPoint'", LinearLayout.class);
    llBehindPointView = view;
    // DebouncingOnClickListener drops further clicks until a reset posted to the main thread has
    // run, so a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add_point, "field 'ivAddPoint' and method 'onClick'");
    target.ivAddPoint = Utils.castView(view, R.id.iv_add_point, "field 'ivAddPoint'", ImageView.class);
    ivAddPointView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_reading_top, "field 'etReadingTop', method 'editorAction', and method 'onFocusChange'");
    target.etReadingTop = Utils.castView(view, R.id.et_reading_top, "field 'etReadingTop'", EditText.class);
    etReadingTopView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return target.editorAction(v, actionId, event);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onFocusChange(v, hasFocus);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_reading_bottom, "field 'etReadingBottom', method 'editorAction', method 'onFocusChange', and method 'afterReadingBottomChanged'");
    target.etReadingBottom = Utils.castView(view, R.id.et_reading_bottom, "field 'etReadingBottom'", EditText.class);
    etReadingBottomView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return target.editorAction(v, actionId, event);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onFocusChange(v, hasFocus);
      }
    });
    // Only afterTextChanged forwards to the fragment; the other two callbacks are empty.
    etReadingBottomTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterReadingBottomChanged(s);
      }
    };
    ((TextView) view).addTextChangedListener(etReadingBottomTextWatcher);
    // Bound as a field only, with no listener, so no reference to it is kept here; the same holds
    // for the three views bound after the red-center field.
    target.etTopBottomDiff = Utils.findRequiredViewAsType(source, R.id.et_top_bottom_diff, "field 'etTopBottomDiff'", EditText.class);
    view = Utils.findRequiredView(source, R.id.et_reading_black_center, "field 'etReadingBlackCenter', method 'editorAction', and method 'onFocusChange'");
    target.etReadingBlackCenter = Utils.castView(view, R.id.et_reading_black_center, "field 'etReadingBlackCenter'", EditText.class);
    etReadingBlackCenterView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return target.editorAction(v, actionId, event);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onFocusChange(v, hasFocus);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_reading_red_center, "field 'etReadingRedCenter', method 'editorAction', method 'onFocusChange', and method 'afterReadingRedCenterChanged'");
    target.etReadingRedCenter = Utils.castView(view, R.id.et_reading_red_center, "field 'etReadingRedCenter'", EditText.class);
    etReadingRedCenterView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return target.editorAction(v, actionId, event);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onFocusChange(v, hasFocus);
      }
    });
    etReadingRedCenterTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterReadingRedCenterChanged(s);
      }
    };
    ((TextView) view).addTextChangedListener(etReadingRedCenterTextWatcher);
    target.etBlackRedDiff = Utils.findRequiredViewAsType(source, R.id.et_black_red_diff, "field 'etBlackRedDiff'", EditText.class);
    target.tvAccumulateDistanceDiff = Utils.findRequiredViewAsType(source, R.id.tv_accumulate_distance_diff, "field 'tvAccumulateDistanceDiff'", TextView.class);
    target.tvAccumulateHeightDiffMean = Utils.findRequiredViewAsType(source, R.id.tv_accumulate_height_diff_mean, "field 'tvAccumulateHeightDiffMean'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_to_front, "field 'btnToFront' and method 'onClick'");
    target.btnToFront = Utils.castView(view, R.id.btn_to_front, "field 'btnToFront'", ImageButton.class);
    btnToFrontView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Clears the target first, so a repeated call hits the IllegalStateException. The fragment's
   * view fields are then nulled, and listeners and watchers are detached through the references
   * stored here.
   */
  @Override
  @CallSuper
  public void unbind() {
    BehindFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llForFocus = null;
    target.etTemplate = null;
    target.tvBehindPoint = null;
    target.llBehindPoint = null;
    target.ivAddPoint = null;
    target.etReadingTop = null;
    target.etReadingBottom = null;
    target.etTopBottomDiff = null;
    target.etReadingBlackCenter = null;
    target.etReadingRedCenter = null;
    target.etBlackRedDiff = null;
    target.tvAccumulateDistanceDiff = null;
    target.tvAccumulateHeightDiffMean = null;
    target.btnToFront = null;

    llBehindPointView.setOnClickListener(null);
    llBehindPointView = null;
    ivAddPointView.setOnClickListener(null);
    ivAddPointView = null;
    ((TextView) etReadingTopView).setOnEditorActionListener(null);
    etReadingTopView.setOnFocusChangeListener(null);
    etReadingTopView = null;
    ((TextView) etReadingBottomView).setOnEditorActionListener(null);
    etReadingBottomView.setOnFocusChangeListener(null);
    ((TextView) etReadingBottomView).removeTextChangedListener(etReadingBottomTextWatcher);
    etReadingBottomTextWatcher = null;
    etReadingBottomView = null;
    ((TextView) etReadingBlackCenterView).setOnEditorActionListener(null);
    etReadingBlackCenterView.setOnFocusChangeListener(null);
    etReadingBlackCenterView = null;
    ((TextView) etReadingRedCenterView).setOnEditorActionListener(null);
    etReadingRedCenterView.setOnFocusChangeListener(null);
    ((TextView) etReadingRedCenterView).removeTextChangedListener(etReadingRedCenterTextWatcher);
    etReadingRedCenterTextWatcher = null;
    etReadingRedCenterView = null;
    btnToFrontView.setOnClickListener(null);
    btnToFrontView = null;
  }
}
