/*
 * Wires a LeicaCommandDebug screen to its layout. The constructor looks up the textRead view and
 * seven buttons in the given source view, keeps each button, and gives it a debouncing click
 * listener that calls one method on the target. unbind undoes this once: it nulls the target's
 * view field and detaches every listener so the views stop holding the target.
 */
package com.soldelio.pocket.ui.instrument.leica;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldelio.pocket.R;

public class LeicaCommandDebug_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private LeicaCommandDebug target;

  /**
   * Each button is kept in a field only so unbind can remove its listener; the target never
   * receives these views.
   */
  private View bluetoothView;

  private View serialNoView;

  private View surveyView;

  private View getPrismView;

  private View setPrismView;

  private View setTapeView;

  private View clearView;

  @UiThread
  public LeicaCommandDebug_ViewBinding(final LeicaCommandDebug target, View source) {
    this.target = target;

    View view;
    // Required lookups fail if the layout lacks the id; the quoted text only names the member in
    // that error message.
    target.textRead = Utils.findRequiredViewAsType(source, R.id.textRead, "field 'textRead'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_bluetooth, "method 'ponClick'");
    bluetoothView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not call ponClick
    // twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ponClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_serial_no, "method 'btn_serial_no'");
    serialNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btn_serial_no();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_survey, "method 'btn_survey'");
    surveyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btn_survey();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_get_prism, "method 'btn_get_prism'");
    getPrismView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btn_get_prism();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_set_prism, "method 'btn_set_prism'");
    setPrismView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btn_set_prism();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_set_tape, "method 'btn_set_tape'");
    setTapeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btn_set_tape();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_clear, "method 'clear'");
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clear();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LeicaCommandDebug target = this.target;
    // The target is checked and cleared first, so a second unbind throws instead of touching view
    // fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textRead = null;

    // Listeners are removed before the fields are nulled. The anonymous listeners capture target,
    // so leaving them in place would keep the screen reachable from its views.
    bluetoothView.setOnClickListener(null);
    bluetoothView = null;
    serialNoView.setOnClickListener(null);
    serialNoView = null;
    surveyView.setOnClickListener(null);
    surveyView = null;
    getPrismView.setOnClickListener(null);
    getPrismView = null;
    setPrismView.setOnClickListener(null);
    setPrismView = null;
    setTapeView.setOnClickListener(null);
    setTapeView = null;
    clearView.setOnClickListener(null);
    clearView = null;
  }
}
