/*
 * Base screen for the account flow that gives its subclasses three shared pieces: a local
 * broadcast that closes every account screen at once, one reusable custom toast, and one progress
 * dialog. initData registers this screen for the finish-all action, so sendFinishBroadcast or
 * onLoginSuccess finishes every screen still registered, the sender included. The toast and dialog
 * are cached in fields and rebuilt only when null. onStop dismisses the dialog, and onDestroy
 * unregisters the receiver and hides the keyboard.
 */
package com.soldelio.pocket.ui.account.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.KeyboardUtils;
import com.soldelio.pocket.R;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.ui.base.activities.BaseActivity;
import com.soldelio.pocket.util.DialogBuilders;

public class AccountBaseActivity extends BaseActivity {
    protected ProgressDialog progressDialog;
    protected LocalBroadcastManager localBroadcastManager;
    protected Toast toast;
    /**
     * When true, toasts are centred horizontally with no offset; otherwise they sit at the bottom,
     * raised by the toast_y_offset dimension.
     */
    protected boolean centerToast;
    protected InputMethodManager inputMethodManager;
    private BroadcastReceiver receiver;
    /** The screen itself, under the name the tenant login screens use. */
    protected final Activity hostActivity = this;

    @Override
    public void initData() {
        super.initData();
        if (localBroadcastManager == null) {
            localBroadcastManager = LocalBroadcastManager.getInstance(this);
        }
        // init all broadcasts
        IntentFilter intentFilter = new IntentFilter();
        //结束
        intentFilter.addAction("app.51ytp.com.action.finish.all");

        // The receiver is built once and reused; it reacts only to the finish-all action and then
        // just finishes this screen.
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if ("app.51ytp.com.action.finish.all".equals(action)) {
                        finish();
                    }
                }
            };
        }
        localBroadcastManager.registerReceiver(receiver, intentFilter);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The dialog must not outlive the visible screen; because dismissProgress nulls the field,
        // the next showProgress builds a fresh dialog.
        dismissProgress();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A failure while hiding the keyboard or unregistering is logged rather than thrown, so it
        // cannot break destruction.
        try {
            KeyboardUtils.hideSoftInput(this);
            if (localBroadcastManager != null && receiver != null) {
                localBroadcastManager.unregisterReceiver(receiver);
            }
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    /**
     * Show the text toast
     */
    @SuppressLint("InflateParams")
    private void showTextToast(String text) {
        // One Toast object is reused; each call inflates a new view_toast layout and swaps it in,
        // so only the latest text shows.
        if (toast == null) {
            toast = createToast();
        }
        View customView = LayoutInflater.from(this).inflate(R.layout.view_toast, null, false);
        TextView title_tv = (TextView) customView.findViewById(R.id.title_tv);
        title_tv.setText(text);
        toast.setView(customView);
        applyToastPosition(toast);
        toast.show();
    }

    /**
     * Show the res toast
     */
    @SuppressLint("InflateParams")
    private void showResToast(@StringRes int resId) {
        if (toast == null) {
            toast = createToast();
        }
        View customView = LayoutInflater.from(this).inflate(R.layout.view_toast, null, false);
        TextView title_tv = (TextView) customView.findViewById(R.id.title_tv);
        title_tv.setText(resId);
        toast.setView(customView);
        applyToastPosition(toast);
        toast.show();
    }

    @NonNull
    private Toast createToast() {
        Toast toast;
        toast = new Toast(this);
        toast.setDuration(Toast.LENGTH_SHORT);
        this.toast = toast;
        return toast;
    }

    private void applyToastPosition(Toast toast) {
        if (centerToast) {
            toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            toast.setGravity(Gravity.BOTTOM, 0, getResources().getDimensionPixelSize(R.dimen.toast_y_offset));
        }
    }

    /**
     * Send finish all broadcast
     */
    public final boolean sendFinishBroadcast() {
        // Before initData the manager is null and false is returned; otherwise it is
        // LocalBroadcastManager's result, true when at least one registered receiver matched.
        if (localBroadcastManager != null) {
            Intent intent = new Intent();
            intent.setAction("app.51ytp.com.action.finish.all");
            return localBroadcastManager.sendBroadcast(intent);
        }
        return false;
    }


    /*Message dialog method to show progress*/
    public final ProgressDialog showProgress(@StringRes int resId) {
        // The resource id matters only when the dialog is built. For example, showProgress(0)
        // builds one with no message, and a later call with a real string id before any dismissal
        // just shows that same message-less dialog again.
        if (progressDialog == null) {
            if (resId <= 0) {
                progressDialog = DialogBuilders.newCancelableProgressDialog(this);
            } else {
                progressDialog = DialogBuilders.newCancelableProgressDialogWithMessage(this, getResources().getString(resId));
            }
        }
        progressDialog.show();
        return progressDialog;
    }

    /*Dismiss the current progress*/
    public final void dismissProgress() {
        if (progressDialog != null) {
            // The field is cleared before cancel, so even if cancel throws, the next showProgress
            // creates a new dialog.
            ProgressDialog dialog = progressDialog;
            progressDialog = null;
            try {
                dialog.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void showToastRes(@StringRes int resId) {
        showResToast(resId);
    }

    public final void showMessage(String msg) {
        showTextToast(msg);
    }

    /**
     * The error is only printed; the user always sees the same request_error_hint text, whatever
     * the cause.
     */
    public final void showRequestError(Throwable e) {
        if (e != null) {
            e.printStackTrace();
        }
        showResToast(R.string.request_error_hint);
    }

    public final void showWaitDialog(@StringRes int resId) {
        showProgress(resId);
    }

    public final void hideWaitDialog() {
        dismissProgress();
    }

    /** After a login: closes the other account screens. */
    public final void onLoginSuccess() {
        // Every account screen that ran initData and is still registered receives this and
        // finishes, this screen included.
        sendFinishBroadcast();
    }
}
