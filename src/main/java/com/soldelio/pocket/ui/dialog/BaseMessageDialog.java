/*
 * Base for message dialog fragments that keep their title, message and a caller-chosen request
 * code in the fragment arguments and report the outcome to the hosting activity. A caller builds
 * the bundle with newArguments and passes it to showDialog, which attaches it and shows the
 * fragment under a tag. Subclasses build the dialog from getTitle and getMessage, and their button
 * handlers call notifyResult, which hands the whole arguments bundle to onDialogResult. A cancel
 * by back press or outside touch reports RESULT_CANCELED through onCancel.
 */
package com.soldelio.pocket.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

public abstract class BaseMessageDialog extends DialogFragment
        implements DialogInterface.OnClickListener {
    /**
     * Public so receivers can read the request code back out of the bundle they get in
     * onDialogResult.
     */
    public static final String DATA_IDENTIFYING_CODE = "dataIdentifyingCode";
    private static final String TITLE = "title";
    private static final String MESSAGE = "message";

    /**
     * The host activity must be a DialogFragmentActivity or the cast throws. If the fragment is
     * detached or has no arguments, nothing is reported. The whole arguments bundle goes along, so
     * a subclass can put extra results into it before calling.
     */
    protected final void notifyResult(int result) {
        DialogFragmentActivity activity = (DialogFragmentActivity) getActivity();
        if (activity != null) {
            Bundle arguments = getArguments();
            if (arguments != null) {
                int requestCode = arguments.getInt(DATA_IDENTIFYING_CODE);
                activity.onDialogResult(requestCode, result, arguments);
            }
        }
    }

    //region ------------显示对话框------------------
    public static void showDialog(final FragmentActivity activity
            , BaseMessageDialog messageDialog, Bundle arguments
            , final String dialogTag) {
        // Any fragment already under this tag is removed in the same transaction that shows the
        // new one, so each tag has at most one dialog.
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment f = fragmentManager.findFragmentByTag(dialogTag);
        if (null != f) {
            ft.remove(f);
        }

        messageDialog.setArguments(arguments);
        messageDialog.show(ft, dialogTag);
    }

    public static Bundle newArguments(String title, String message, int dataIdentifyingCode) {
        Bundle arguments = new Bundle();
        arguments.putInt(DATA_IDENTIFYING_CODE, dataIdentifyingCode);
        arguments.putString(TITLE, title);
        arguments.putString(MESSAGE, message);
        return arguments;
    }
    //endregion
    //region ------------对话框上的点按钮------------------

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Runs on a cancel rather than a button press; to the receiver it looks the same as any other
     * RESULT_CANCELED.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        notifyResult(DialogFragmentActivity.RESULT_CANCELED);
    }

    /**
     * 不带默认的按钮内容
     */
    protected final MaterialDialog.Builder buildDialog() {
        // Sets the shared look with no buttons; callers add their own buttons and handlers before
        // building.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity())
                .theme(Theme.LIGHT)
                .title(getTitle())
                .content(getMessage())
                .cancelable(true)
                .cancelListener(this)
                ;


        return builder;
    }
    //endregion

    protected final String getTitle() {
        // getArguments() is null if showDialog never set a bundle, and then this throws.
        return getArguments().getString(TITLE);
    }

    //region -------------获取对话框消息--------------------------------

    protected final String getMessage() {
        return getArguments().getString(MESSAGE);
    }
    //endregion
}
