/*
 * Wires AboutActivity's views and clicks for ButterKnife. The constructor looks up each view in
 * the given root and stores the city field, location row and confirm text in the activity's
 * fields. It also attaches debouncing listeners so that those three views and the title layout all
 * call onViewClicked. unbind undoes this exactly once: it clears the activity fields and the
 * listeners, and throws if it is called again.
 */
package com.soldelio.pocket.ui.user.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldelio.pocket.R;

public class AboutActivity_ViewBinding implements Unbinder {
    private AboutActivity target;

    /**
     * These references are kept only so that unbind can remove the click listeners.
     */
    private View viewEtReturnCity;
    private View viewLlReturnLocation;
    private View viewTvConfirmChange;
    private View viewTitleLayout;

    @UiThread
    public AboutActivity_ViewBinding(final AboutActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws, quoting the description string, if the id is missing from the
        // layout. A layout without these ids therefore fails at bind time rather than on first
        // use.
        view = Utils.findRequiredView(source, R.id.et_return_city, "field 'etReturnCity' and method 'onViewClicked'");
        // castView checks that the found view really is an EditText before it is assigned, and
        // fails with the field description if it is not.
        target.etReturnCity = Utils.castView(view, R.id.et_return_city, "field 'etReturnCity'", EditText.class);
        viewEtReturnCity = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_return_location, "field 'llReturnLocation' and method 'onViewClicked'");
        target.llReturnLocation = Utils.castView(view, R.id.ll_return_location, "field 'llReturnLocation'", LinearLayout.class);
        viewLlReturnLocation = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_confirm_change, "field 'tvConfirmChange' and method 'onViewClicked'");
        target.tvConfirmChange = Utils.castView(view, R.id.tv_confirm_change, "field 'tvConfirmChange'", TextView.class);
        viewTvConfirmChange = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The title layout gets only a click handler; the activity has no field for it.
        view = Utils.findRequiredView(source, R.id.title_layout, "method 'onViewClicked'");
        viewTitleLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AboutActivity target = this.target;
        // target is set to null just below, so a second call to unbind ends up here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etReturnCity = null;
        target.llReturnLocation = null;
        target.tvConfirmChange = null;

        // Taking the listeners off means these views no longer hold the activity through their
        // listeners.
        viewEtReturnCity.setOnClickListener(null);
        viewEtReturnCity = null;
        viewLlReturnLocation.setOnClickListener(null);
        viewLlReturnLocation = null;
        viewTvConfirmChange.setOnClickListener(null);
        viewTvConfirmChange = null;
        viewTitleLayout.setOnClickListener(null);
        viewTitleLayout = null;
    }
}
