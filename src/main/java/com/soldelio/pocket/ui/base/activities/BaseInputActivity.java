/*
 * Base for form-style screens, kept separate from the general base. onCreate sets up the window
 * and checks the launch extras. If they pass, it inflates and binds the layout, styles the title
 * bar, runs initViews, fetches the input method manager and registers on the EventBus; otherwise
 * the screen finishes. Each create, resume and pause also reports to the analytics agent, keyed by
 * the class name. A single progress dialog field backs the loading methods and is cancelled on
 * stop, while showToast reuses one Toast with a freshly inflated view.
 */
package com.soldelio.pocket.ui.base.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.KeyboardUtils;
import com.soldelio.pocket.R;
import com.soldelio.pocket.model.EventMessages;
import com.soldelio.pocket.ui.dialog.DialogFragmentActivity;
import com.soldelio.pocket.util.DialogBuilders;
import com.umeng.analytics.MobclickAgent;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseInputActivity extends DialogFragmentActivity {
    /**
     * Fully qualified class name, used as the analytics page name.
     */
    private final String pageName = this.getClass().getName();
    protected InputMethodManager inputMethodManager;
    protected CommonTitleBar titleBar;
    public Activity activity;
    protected Toast toast;
    private boolean centerToast;
    private ProgressDialog progressDialog;
    private boolean destroyed;

    protected abstract int getLayoutId();

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Passes false where the general base passes true, before any content view is set.
        setupWindow(false);

        this.activity = this;

        if (this.checkIntent(this.getIntent().getExtras())) {
            this.setContentView(this.getLayoutId());

            ButterKnife.bind(this);

            titleBar = findViewById(R.id.title_layout);
            if(titleBar != null) {
                titleBar.setBackgroundResource(R.drawable.shape_gradient);
            }

            this.initViews();
            // Fills inputMethodManager after initViews, so it is still null inside initViews.
            this.initInputMethod();
            EventBus.getDefault().register(this);
        } else {
            this.finish();
        }

        // Analytics agent setup with the normal scenario type; pages are reported by name in
        // onResume and onPause.
        MobclickAgent.openActivityDurationTrack(false);
        // Runs whether or not the intent check passed.
        MobclickAgent.setScenarioType(getApplicationContext(), MobclickAgent.EScenarioType.E_UM_NORMAL);
    }

    // Reports the page start and the session resume to the analytics agent
    @Override
    public void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(pageName)) {
            MobclickAgent.onPageStart(pageName);
        }
        MobclickAgent.onResume(this);
    }

    // Reports the page end and the session pause to the analytics agent
    @Override
    public void onPause() {
        super.onPause();
        if (!TextUtils.isEmpty(pageName)) {
            MobclickAgent.onPageEnd(pageName);
        }
        MobclickAgent.onPause(this);
    }

    protected boolean checkIntent(final Bundle bundle) {
        return true;
    }

    protected void initViews() {

    }

    protected void initInputMethod(){
        this.inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public void onDestroy() {
        this.destroyed = true;
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Also hides the keyboard so it does not linger over the next screen.
        KeyboardUtils.hideSoftInput(this);
    }

    /**
     * Creates the dialog with the R.string.creating text only when none exists, so a dialog made
     * by showLoadingWithMessage keeps its last message. Because dismissLoading clears the field, a
     * later call builds a fresh dialog.
     */
    public final ProgressDialog showDefaultLoading(){
        if(progressDialog == null){
            progressDialog = DialogBuilders.newCancelableProgressDialogWithMessage(this, this.getResources().getString(R.string.creating));
        }
        progressDialog.show();
        return progressDialog;
    }

    public final ProgressDialog showLoadingWithMessage(final String message){
        if(progressDialog == null){
            progressDialog = DialogBuilders.newCancelableProgressDialog(this);
        }

        progressDialog.setMessage(message);
        progressDialog.show();

        return progressDialog;
    }

    /**
     * The field is cleared before cancel, so the next show call builds a new dialog even if cancel
     * throws; such an exception is only printed.
     */
    public final void dismissLoading(){
        if(progressDialog != null){
            final ProgressDialog dialog = progressDialog;
            progressDialog = null;
            try {
                dialog.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Any open loading dialog is dropped when the screen leaves view.
        this.dismissLoading();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(EventMessages.StickyEvent event){

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(EventMessages.CodeEvent event){

    }

    @Override
    public void onAttachedToWindow(){
        super.onAttachedToWindow();
        new com.wuhenzhizao.titlebar.utils.KeyboardConflictCompat(this.getWindow());
    }

    /**
     * The Toast object is reused across calls but gets a newly inflated view_toast each time, with
     * the message set in title_tv.
     */
    protected final void showToast(final String message){
        Toast toast = this.toast;

        if (null == toast) {
            toast = new Toast(this);
            toast.setDuration(Toast.LENGTH_SHORT);

            this.toast = toast;
        }

        final LayoutInflater mInflater = LayoutInflater.from(this);
        final View mToastView = mInflater.inflate(R.layout.view_toast, null, false);

        final TextView titleTV = (TextView) mToastView.findViewById(R.id.title_tv);
        titleTV.setText(message);

        toast.setView(mToastView);
        // Centered horizontally when centerToast is set, otherwise placed at the bottom and raised
        // by toast_y_offset pixels.
        if (this.centerToast) {
            toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            toast.setGravity(Gravity.BOTTOM, 0, this.getResources().getDimensionPixelSize(R.dimen.toast_y_offset));
        }
        toast.show();
    }

}
