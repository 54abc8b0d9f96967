/*
 * Links CommonCreateDataActivity's annotated fields and click methods to views under a given root.
 * The constructor looks up each id as a required view, stores the typed view in the target, and
 * installs debouncing listeners that call saveData and clearData. unbind reverses this by nulling
 * the target's fields and removing the two listeners. The clickable views are also kept in this
 * object only so that unbind can detach them.
 */
package com.soldelio.pocket.ui.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldelio.pocket.R;

public class CommonCreateDataActivity_ViewBinding implements Unbinder {
    private CommonCreateDataActivity target;

    private View btnSureView;
    private View btnClearView;

    @UiThread
    public CommonCreateDataActivity_ViewBinding(final CommonCreateDataActivity target, View source) {
        this.target = target;

        target.tvPointName = Utils.findRequiredViewAsType(source, R.id.tv_point_name, "field 'tvPointName'", TextView.class);
        target.etPointCommon = Utils.findRequiredViewAsType(source, R.id.et_point_common, "field 'etPointCommon'", EditText.class);
        View view = Utils.findRequiredView(source, R.id.btn_sure, "field 'btnSure' and method 'saveData'");
        target.btnSure = Utils.castView(view, R.id.btn_sure, "field 'btnSure'", Button.class);
        this.btnSureView = view;
        // A debouncing listener ignores further clicks until the current one has been handled, so
        // a quick double tap does not run saveData twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.saveData();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_clear, "field 'btnClear' and method 'clearData'");
        target.btnClear = Utils.castView(view, R.id.btn_clear, "field 'btnClear'", Button.class);
        this.btnClearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clearData();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        CommonCreateDataActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.tvPointName = null;
        target.etPointCommon = null;
        target.btnSure = null;
        target.btnClear = null;

        btnSureView.setOnClickListener(null);
        btnSureView = null;
        btnClearView.setOnClickListener(null);
        btnClearView = null;
    }
}
