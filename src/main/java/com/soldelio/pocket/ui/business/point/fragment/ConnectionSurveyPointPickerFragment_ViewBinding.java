/*
 * Binds the picker fragment's container and tips views and routes tips clicks to tipsOnClick, then
 * clears both fields and the listener again on unbind.
 */
package com.soldelio.pocket.ui.business.point.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldelio.pocket.R;

public class ConnectionSurveyPointPickerFragment_ViewBinding implements Unbinder {
  private ConnectionSurveyPointPickerFragment target;

  private View tipsView;

  @UiThread
  public ConnectionSurveyPointPickerFragment_ViewBinding(final ConnectionSurveyPointPickerFragment target,
      View source) {
    this.target = target;

    // The findRequired lookups throw when an id is missing from the layout, and the field name is
    // given in the message.
    target.fragmentLl = Utils.findRequiredViewAsType(source, R.id.fragment_ll, "field 'fragmentLl'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tips, "field 'tips' and method 'tipsOnClick'");
    target.tips = Utils.castView(view, R.id.tips, "field 'tips'", TextView.class);
    tipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tipsOnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConnectionSurveyPointPickerFragment target = this.target;
    // unbind can run only once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fragmentLl = null;
    target.tips = null;

    // The click listener is detached so the tips view no longer refers to the fragment.
    tipsView.setOnClickListener(null);
    tipsView = null;
  }
}
