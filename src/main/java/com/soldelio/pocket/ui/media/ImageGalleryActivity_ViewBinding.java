/*
 * Wires the save icon in an ImageGalleryActivity layout to its saveToFileByPermission method
 * without storing the view in any activity field, and removes that listener in unbind.
 */
package com.soldelio.pocket.ui.media;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldelio.pocket.R;

public class ImageGalleryActivity_ViewBinding implements Unbinder {
  private ImageGalleryActivity target;

  private View viewIvSave;

  @UiThread
  public ImageGalleryActivity_ViewBinding(final ImageGalleryActivity target, View source) {
    this.target = target;

    View view;
    // The description names only the method because this view has no field binding; a missing id
    // throws IllegalStateException.
    view = Utils.findRequiredView(source, R.id.iv_save, "method 'saveToFileByPermission'");
    viewIvSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.saveToFileByPermission();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageGalleryActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Detaching the listener releases the activity reference captured by the anonymous listener.
    viewIvSave.setOnClickListener(null);
    viewIvSave = null;
  }
}
