/*
 * Wires the upload button to uploadButtonClick through a debounced listener, and keeps the button
 * so unbind can remove that listener once; a second unbind throws because the target is already
 * null.
 */
package com.soldelio.pocket.ui.attachment.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldelio.pocket.R;

public class CreateAttachmentActivity_ViewBinding implements Unbinder {
  private CreateAttachmentActivity target;

  private View btnUploadView;

  @UiThread
  public CreateAttachmentActivity_ViewBinding(final CreateAttachmentActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no btn_upload view; the button is bound only for its click, not to
    // a field.
    view = Utils.findRequiredView(source, R.id.btn_upload, "method 'uploadButtonClick'");
    btnUploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.uploadButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateAttachmentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    btnUploadView.setOnClickListener(null);
    btnUploadView = null;
  }
}
