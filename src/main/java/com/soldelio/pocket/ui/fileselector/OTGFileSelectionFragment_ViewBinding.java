/*
 * Connects OTGFileSelectionFragment's annotated fields and click handlers to views of its inflated
 * layout, in the Butter Knife binding pattern. The constructor finds each required view by id,
 * casts it into the matching field, and installs debounced listeners that call cancel, ok and
 * btn_home_file. unbind nulls every field and detaches every listener, and may run only once.
 */
package com.soldelio.pocket.ui.fileselector;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldelio.pocket.R;

public class OTGFileSelectionFragment_ViewBinding implements Unbinder {
  private OTGFileSelectionFragment target;

  /**
   * Views that carry listeners, kept so unbind can detach them.
   */
  private View cancelView;
  private View okView;
  private View homeFileView;

  @UiThread
  public OTGFileSelectionFragment_ViewBinding(final OTGFileSelectionFragment target, View source) {
    this.target = target;

    View view;
    target.folderPath = Utils.findRequiredViewAsType(source, R.id.folderPath, "field 'folderPath'", TextView.class);
    target.directorySelectionList = Utils.findRequiredViewAsType(source, R.id.directorySelectionList, "field 'directorySelectionList'", ListView.class);
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'cancel'");
    target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", ImageButton.class);
    cancelView = view;
    // Butter Knife's debouncing listener suppresses rapid repeated clicks, so a double tap on a
    // button runs its handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.ok, "field 'ok' and method 'ok'");
    target.ok = Utils.castView(view, R.id.ok, "field 'ok'", ImageButton.class);
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ok();
      }
    });
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    target.empty = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'empty'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_home_file, "field 'btnHomeFile' and method 'btn_home_file'");
    target.btnHomeFile = Utils.castView(view, R.id.btn_home_file, "field 'btnHomeFile'", Button.class);
    homeFileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_home_file();
      }
    });
    target.btnUsbFile = Utils.findRequiredViewAsType(source, R.id.btn_usb_file, "field 'btnUsbFile'", Button.class);
    target.llButton = Utils.findRequiredViewAsType(source, R.id.ll_button, "field 'llButton'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OTGFileSelectionFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.folderPath = null;
    target.directorySelectionList = null;
    target.cancel = null;
    target.ok = null;
    target.viewLine = null;
    target.empty = null;
    target.btnHomeFile = null;
    target.btnUsbFile = null;
    target.llButton = null;

    // Detaching the listeners drops their references to the fragment.
    cancelView.setOnClickListener(null);
    cancelView = null;
    okView.setOnClickListener(null);
    okView = null;
    homeFileView.setOnClickListener(null);
    homeFileView = null;
  }
}
