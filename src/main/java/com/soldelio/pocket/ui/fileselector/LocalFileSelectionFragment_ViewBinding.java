/*
 * Binds the views of LocalFileSelectionFragment's layout into its fields and connects their click
 * and item-click handlers, following ButterKnife's Unbinder contract. The constructor looks up
 * each required view in source and casts it to the field's type. It keeps its own reference to
 * every view that receives a listener, so that unbind can detach it later. unbind nulls the
 * target's fields and removes those listeners, and it works only once.
 */
package com.soldelio.pocket.ui.fileselector;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldelio.pocket.R;

@SuppressWarnings("UnusedDeclaration")
public class LocalFileSelectionFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is what marks the bindings as cleared.
   */
  private LocalFileSelectionFragment target;

  /**
   * These references exist only so unbind can remove the listeners set on these views.
   */
  private View directoryListView;
  private View cancelView;
  private View qqFileView;
  private View weixinFileView;
  private View okView;
  private View homeFileView;
  private View usbFileView;

  @UiThread
  public LocalFileSelectionFragment_ViewBinding(final LocalFileSelectionFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field in the message, when the id is missing from
    // source or the view has another type.
    target.folderPath = Utils.findRequiredViewAsType(source, R.id.folderPath, "field 'folderPath'", TextView.class);
    View view;
    // view is assigned inside the call, so one lookup yields both the typed field and the raw view
    // kept for unbinding.
    target.directorySelectionList = Utils.castView(view = Utils.findRequiredView(source, R.id.directorySelectionList, "field 'directorySelectionList' and method 'onListItemClick'"), R.id.directorySelectionList, "field 'directorySelectionList'", ListView.class);
    directoryListView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public final void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // castParam casts the AdapterView argument to ListView for the handler, while position and
        // row id pass through unchanged.
        target.onListItemClick(Utils.castParam(p0, "onItemClick", 0, "onListItemClick", 0, ListView.class), p1, p2, p3);
      }
    });
    target.cancel = Utils.castView(view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'cancel'"), R.id.cancel, "field 'cancel'", ImageButton.class);
    cancelView = view;
    // DebouncingOnClickListener ignores clicks that come in quick succession, so a rapid double
    // tap calls cancel only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.cancel();
      }
    });
    target.btnQqFile = Utils.castView(view = Utils.findRequiredView(source, R.id.btn_qq_file, "field 'btnQqFile' and method 'btn_qq_file'"), R.id.btn_qq_file, "field 'btnQqFile'", Button.class);
    qqFileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.btn_qq_file();
      }
    });
    target.btnWeixinFile = Utils.castView(view = Utils.findRequiredView(source, R.id.btn_weixin_file, "field 'btnWeixinFile' and method 'btn_weixin_file'"), R.id.btn_weixin_file, "field 'btnWeixinFile'", Button.class);
    weixinFileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.btn_weixin_file();
      }
    });
    target.ok = Utils.castView(view = Utils.findRequiredView(source, R.id.ok, "field 'ok' and method 'ok'"), R.id.ok, "field 'ok'", ImageButton.class);
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.ok();
      }
    });
    // viewLine and empty get no listeners, so no view reference is saved for them.
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    // empty uses the platform id android.R.id.empty, not an id from the app's R.
    target.empty = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'empty'", TextView.class);
    target.btnHomeFile = Utils.castView(view = Utils.findRequiredView(source, R.id.btn_home_file, "field 'btnHomeFile' and method 'btn_home_file'"), R.id.btn_home_file, "field 'btnHomeFile'", Button.class);
    homeFileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.btn_home_file();
      }
    });
    target.btnUsbFile = Utils.castView(view = Utils.findRequiredView(source, R.id.btn_usb_file, "field 'btnUsbFile' and method 'btn_usb_file'"), R.id.btn_usb_file, "field 'btnUsbFile'", Button.class);
    usbFileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.btn_usb_file();
      }
    });
    // llButton is only bound as a field; none of its clicks are handled here.
    target.llButton = Utils.findRequiredViewAsType(source, R.id.ll_button, "field 'llButton'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalFileSelectionFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // target is cleared before any other work, so the null check above catches a repeated call.
    this.target = null;

    target.folderPath = null;
    target.directorySelectionList = null;
    target.cancel = null;
    target.btnQqFile = null;
    target.btnWeixinFile = null;
    target.ok = null;
    target.viewLine = null;
    target.empty = null;
    target.btnHomeFile = null;
    target.btnUsbFile = null;
    target.llButton = null;

    ((AdapterView<?>) directoryListView).setOnItemClickListener(null);
    directoryListView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    qqFileView.setOnClickListener(null);
    qqFileView = null;
    weixinFileView.setOnClickListener(null);
    weixinFileView = null;
    okView.setOnClickListener(null);
    okView = null;
    homeFileView.setOnClickListener(null);
    homeFileView = null;
    usbFileView.setOnClickListener(null);
    usbFileView = null;
  }
}
