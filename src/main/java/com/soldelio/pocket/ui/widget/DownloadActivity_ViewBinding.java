/*
 * Binds DownloadActivity's toolbar, image and introduction text from a source view as required
 * views of their declared types. unbind clears those fields and the target, and throws
 * IllegalStateException if called again.
 */
package com.soldelio.pocket.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldelio.pocket.R;

public class DownloadActivity_ViewBinding implements Unbinder {
  private DownloadActivity target;

  @UiThread
  public DownloadActivity_ViewBinding(DownloadActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or its view has another type, naming the field in
    // the message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.introduceCloudTool = Utils.findRequiredViewAsType(source, R.id.introduce_cloud_tool, "field 'introduceCloudTool'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.imageView = null;
    target.introduceCloudTool = null;
  }
}
