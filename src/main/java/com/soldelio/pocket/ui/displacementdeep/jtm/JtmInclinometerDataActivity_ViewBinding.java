/*
 * Binds JtmInclinometerDataActivity's views for ButterKnife: the constructor looks up each
 * required view by id in source, stores it in the target's field and, for the buttons and radio
 * buttons, attaches a debouncing click listener that calls the target's matching method. unbind
 * reverses this by nulling the target's fields and detaching every listener, and it may be called
 * only once.
 */
package com.soldelio.pocket.ui.displacementdeep.jtm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldelio.pocket.R;

public class JtmInclinometerDataActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; nulling it there is what makes a second unbind throw.
   */
  private JtmInclinometerDataActivity target;

  /**
   * Each clickable view is kept here only so unbind can remove its listener; tvTips and container
   * get no listener and so have no such field.
   */
  private View btnRetryView;

  private View btnConnectView;

  private View btnDisconnectView;

  private View btnReadView;

  private View radioLatestView;

  private View radioHistoryView;

  @UiThread
  public JtmInclinometerDataActivity_ViewBinding(final JtmInclinometerDataActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.btn_retry, "field 'btnRetry' and method 'btn_retry'");
    target.btnRetry = Utils.castView(view, R.id.btn_retry, "field 'btnRetry'", Button.class);
    btnRetryView = view;
    // ButterKnife's debouncing listener drops a click that arrives while another click is still
    // being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btn_retry();
      }
    });
    // Bound by type in a single call because no click handler is attached to this view.
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_connect, "field 'btnConnect' and method 'btn_connect'");
    target.btnConnect = Utils.castView(view, R.id.btn_connect, "field 'btnConnect'", Button.class);
    btnConnectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btn_connect();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_disconnect, "field 'btnDisconnect' and method 'btn_disconnect'");
    target.btnDisconnect = Utils.castView(view, R.id.btn_disconnect, "field 'btnDisconnect'", Button.class);
    btnDisconnectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btn_disconnect();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_read, "field 'btnRead' and method 'btn_read'");
    target.btnRead = Utils.castView(view, R.id.btn_read, "field 'btnRead'", Button.class);
    btnReadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btn_read();
      }
    });
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.radio_latest, "field 'radioLatest' and method 'radio_latest'");
    target.radioLatest = Utils.castView(view, R.id.radio_latest, "field 'radioLatest'", RadioButton.class);
    radioLatestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.radio_latest();
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_history, "field 'radioHistory' and method 'radio_history'");
    target.radioHistory = Utils.castView(view, R.id.radio_history, "field 'radioHistory'", RadioButton.class);
    radioHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.radio_history();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    JtmInclinometerDataActivity target = this.target;
    // Guards against a double unbind, which would otherwise reach the already nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the target's fields lets the activity drop its references to these views.
    target.btnRetry = null;
    target.tvTips = null;
    target.btnConnect = null;
    target.btnDisconnect = null;
    target.btnRead = null;
    target.container = null;
    target.radioLatest = null;
    target.radioHistory = null;

    // Removing the listeners stops the views from still referencing the target through the
    // anonymous listener classes.
    btnRetryView.setOnClickListener(null);
    btnRetryView = null;
    btnConnectView.setOnClickListener(null);
    btnConnectView = null;
    btnDisconnectView.setOnClickListener(null);
    btnDisconnectView = null;
    btnReadView.setOnClickListener(null);
    btnReadView = null;
    radioLatestView.setOnClickListener(null);
    radioLatestView = null;
    radioHistoryView.setOnClickListener(null);
    radioHistoryView = null;
  }
}
