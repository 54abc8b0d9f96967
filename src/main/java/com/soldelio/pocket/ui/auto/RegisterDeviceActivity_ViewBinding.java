/*
 * Connects RegisterDeviceActivity's view fields and click methods to the views under a root view.
 * Each view is looked up by id and fails with a message naming the field or method when it is
 * missing; each field is cast to its declared type. Clickable views get a listener that calls the
 * matching activity method. The clickable views are also kept here, so unbind can detach the
 * listeners after clearing the activity's fields.
 */
package com.soldelio.pocket.ui.auto;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldelio.pocket.R;

public class RegisterDeviceActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; its being null is how a second unbind is
     * detected.
     */
    private RegisterDeviceActivity target;

    /**
     * One per clickable view, held only so unbind can remove its listener.
     */
    private View viewDeleteSchedule;
    private View viewCreateSchedule;
    private View viewCancelRegister;
    private View viewRegister;
    private View viewEditCron;
    private View viewScanQrCode;

    @UiThread
    public RegisterDeviceActivity_ViewBinding(RegisterDeviceActivity target, View source) {
        this.target = target;
        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.svIssueContent = Utils.findRequiredViewAsType(source, R.id.sv_issue_content, "field 'svIssueContent'", ScrollView.class);
        // The message names both the field and the method, so a missing view reports both users of
        // the id.
        view = Utils.findRequiredView(source, R.id.btn_delete_schedule, "field 'btnDeleteSchedule' and method 'btn_delete_schedule'");
        target.btnDeleteSchedule = Utils.castView(view, R.id.btn_delete_schedule, "field 'btnDeleteSchedule'", Button.class);
        viewDeleteSchedule = view;
        // The listener filters rapid repeat clicks before calling the activity method, which keeps
        // a double tap from starting two requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.btn_delete_schedule();
            }
        });
        target.etDeviceNo = Utils.findRequiredViewAsType(source, R.id.et_device_no, "field 'etDeviceNo'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_create_schedule, "field 'btnCreateSchedule' and method 'createSchedule'");
        target.btnCreateSchedule = Utils.castView(view, R.id.btn_create_schedule, "field 'btnCreateSchedule'", Button.class);
        viewCreateSchedule = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.createSchedule();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_cancel_register, "field 'btnCancelRegister' and method 'cancelRegister'");
        target.btnCancelRegister = Utils.castView(view, R.id.btn_cancel_register, "field 'btnCancelRegister'", Button.class);
        viewCancelRegister = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.cancelRegister();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_register, "field 'btnRegister' and method 'register'");
        target.btnRegister = Utils.castView(view, R.id.btn_register, "field 'btnRegister'", Button.class);
        viewRegister = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.register();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_edit_cron, "field 'btnEditCron' and method 'editCron'");
        target.btnEditCron = Utils.castView(view, R.id.btn_edit_cron, "field 'btnEditCron'", Button.class);
        viewEditCron = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.editCron();
            }
        });
        target.llScheduleLinearLayout = Utils.findRequiredViewAsType(source, R.id.ll_schedule, "field 'llScheduleLinearLayout'", LinearLayout.class);
        target.tvScheduleName = Utils.findRequiredViewAsType(source, R.id.tv_schedule_name, "field 'tvScheduleName'", TextView.class);
        // The scan button has no field in the activity, only a click method, so it is looked up
        // without a cast.
        view = Utils.findRequiredView(source, R.id.btn_scan_qr_code, "method 'scanQrCode'");
        viewScanQrCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.scanQrCode();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        RegisterDeviceActivity temp = target;
        if (temp == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first, so a repeated call fails at the check above instead of clearing again.
        target = null;
        temp.toolbar = null;
        temp.svIssueContent = null;
        temp.btnDeleteSchedule = null;
        temp.etDeviceNo = null;
        temp.btnCreateSchedule = null;
        temp.btnCancelRegister = null;
        temp.btnRegister = null;
        temp.btnEditCron = null;
        temp.llScheduleLinearLayout = null;
        temp.tvScheduleName = null;
        // Each listener holds the activity it was built with, so removing it lets the views stop
        // holding the activity.
        viewDeleteSchedule.setOnClickListener(null);
        viewDeleteSchedule = null;
        viewCreateSchedule.setOnClickListener(null);
        viewCreateSchedule = null;
        viewCancelRegister.setOnClickListener(null);
        viewCancelRegister = null;
        viewRegister.setOnClickListener(null);
        viewRegister = null;
        viewEditCron.setOnClickListener(null);
        viewEditCron = null;
        viewScanQrCode.setOnClickListener(null);
        viewScanQrCode = null;
    }
}
