/*
 * Wires AddressEditActivity's views for ButterKnife. The constructor looks up all eight fields in
 * the root view and fails if any id is missing or has the wrong type. It attaches debouncing click
 * listeners so the location field calls et_return_location and the confirm text calls
 * confirmChange. unbind, which may run only once, sets the fields to null and removes both
 * listeners.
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

public class AddressEditActivity_ViewBinding implements Unbinder {
    private AddressEditActivity target;

    /**
     * Only the two clickable views are kept, so that unbind can take their listeners off.
     */
    private View viewEtReturnLocation;
    private View viewTvConfirmChange;

    @UiThread
    public AddressEditActivity_ViewBinding(final AddressEditActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType does the lookup and the type check in one step, for views that
        // need no listener.
        target.etReturnReceiver = Utils.findRequiredViewAsType(source, R.id.et_return_receiver, "field 'etReturnReceiver'", EditText.class);
        target.etReturnPhone = Utils.findRequiredViewAsType(source, R.id.et_return_phone, "field 'etReturnPhone'", EditText.class);
        // The location field needs both a field and a click handler, so it is looked up once and
        // then cast.
        view = Utils.findRequiredView(source, R.id.et_return_location, "field 'etReturnLocation' and method 'et_return_location'");
        target.etReturnLocation = Utils.castView(view, R.id.et_return_location, "field 'etReturnLocation'", EditText.class);
        viewEtReturnLocation = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.et_return_location();
            }
        });
        target.llReturnLocation = Utils.findRequiredViewAsType(source, R.id.ll_return_location, "field 'llReturnLocation'", LinearLayout.class);
        target.tvReturnAddressDetail = Utils.findRequiredViewAsType(source, R.id.tv_return_address_detail, "field 'tvReturnAddressDetail'", TextView.class);
        target.etReturnAddress = Utils.findRequiredViewAsType(source, R.id.et_return_address, "field 'etReturnAddress'", EditText.class);
        target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_confirm_change, "field 'tvConfirmChange' and method 'confirmChange'");
        target.tvConfirmChange = Utils.castView(view, R.id.tv_confirm_change, "field 'tvConfirmChange'", TextView.class);
        viewTvConfirmChange = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.confirmChange();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AddressEditActivity target = this.target;
        // target is set to null just below, so a second call to unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etReturnReceiver = null;
        target.etReturnPhone = null;
        target.etReturnLocation = null;
        target.llReturnLocation = null;
        target.tvReturnAddressDetail = null;
        target.etReturnAddress = null;
        target.tvNumber = null;
        target.tvConfirmChange = null;

        // Removing the listeners means these views no longer call back into the activity.
        viewEtReturnLocation.setOnClickListener(null);
        viewEtReturnLocation = null;
        viewTvConfirmChange.setOnClickListener(null);
        viewTvConfirmChange = null;
    }
}
