/*
 * Confirmation dialog with a single OK button. The library callback feeds the press into onClick
 * as BUTTON_POSITIVE, which reports RESULT_OK, and a cancel reports RESULT_CANCELED through the
 * base class. show takes a caller request code, while showWithDefaultTitle uses the
 * confirm_prompt_title string and request code -1. It uses the tag confirm_danger_dialog, the same
 * as DangerConfirmDialog, so showing either one removes an attached instance of the other.
 */
package com.soldelio.pocket.ui.dialog.picker;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.soldelio.pocket.R;
import com.soldelio.pocket.ui.dialog.BaseMessageDialog;
import com.soldelio.pocket.ui.dialog.DialogFragmentActivity;

/**
 * 确定对话框，只显示ok按钮
 *
 */
public final class ConfirmDangerDialog extends BaseMessageDialog
        implements DialogInterface.OnClickListener{


    @NonNull
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity()).theme(Theme.LIGHT)
                .title(getTitle())
                .content(getMessage())
                .positiveText(android.R.string.ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public final void onClick(@NonNull MaterialDialog dialog,
                                              @NonNull DialogAction which) {
                        // Sends the library callback through the DialogInterface handler so that a
                        // single switch maps buttons to results.
                        ConfirmDangerDialog.this.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                })
                .cancelable(true)
                .cancelListener(this)
                ;
        return builder.build();
    }


    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The dialog is closed first; any constant other than BUTTON_POSITIVE then leaves the
        // switch without a report.
        dialog.dismiss();
        switch (which){
            case DialogInterface.BUTTON_POSITIVE:
                notifyResult(DialogFragmentActivity.RESULT_OK);
                break;
        }

    }


    //region ------------显示对话框------------------

    public static void show(FragmentActivity activity, int dataIdentifyingCode
            , String title, String message){
        showInternal(activity, dataIdentifyingCode, title, message);
    }
    /**
     * Callers of this overload receive -1 as the request code in onDialogResult.
     */
    public static void showWithDefaultTitle(FragmentActivity activity, String message){
        showInternal(activity
                , -1
                , activity.getString(R.string.confirm_prompt_title)
                , message);
    }

    private static void showInternal(FragmentActivity activity, int dataIdentifyingCode, String title, String message) {
        @SuppressWarnings("UnnecessaryLocalVariable")
        Bundle arguments = newArguments(title, message, dataIdentifyingCode);
        showDialog(activity, new ConfirmDangerDialog(), arguments, "confirm_danger_dialog");
    }

    //endregion
}
