/*
 * OK/No confirmation dialog. Both buttons are fed through onClick as DialogInterface constants: OK
 * reports RESULT_OK, while No reports RESULT_CANCELED, the same code a back press or outside touch
 * produces through the base onCancel. A receiver therefore cannot tell a No from a cancel, only
 * confirmation from non-confirmation. show and showConfirm do the same thing under the tag
 * confirm_dialog.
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
import com.soldelio.pocket.ui.dialog.BaseMessageDialog;
import com.soldelio.pocket.ui.dialog.DialogFragmentActivity;

/**
 * 确定对话框，显示ok和no按钮
 *
 */
public final class ConfirmDialog extends BaseMessageDialog
        implements DialogInterface.OnClickListener{


    @NonNull
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity()).theme(Theme.LIGHT)
                .title(getTitle())
                .content(getMessage())
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.no)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public final void onClick(@NonNull MaterialDialog dialog,
                                              @NonNull DialogAction which) {
                        // Both library callbacks call the DialogInterface handler, each with its
                        // own button constant.
                        ConfirmDialog.this.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public final void onClick(@NonNull MaterialDialog dialog,
                                              @NonNull DialogAction which) {
                        ConfirmDialog.this.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                })
                .cancelable(true)
                .cancelListener(this)
                ;
        return builder.build();
    }


    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The dialog closes before reporting, so the receiver runs with the dialog already gone.
        dialog.dismiss();
        switch (which){
            case DialogInterface.BUTTON_POSITIVE:
                notifyResult(DialogFragmentActivity.RESULT_OK);
                break;
            // Reported with the same code as a cancel, so receivers treat No and dismissal alike.
            case DialogInterface.BUTTON_NEGATIVE:
                notifyResult(DialogFragmentActivity.RESULT_CANCELED);
                break;
        }

    }


    //region ------------显示对话框------------------

    /**
     *
     * @param dataIdentifyingCode 数据的签名，在调用onDialogResult时，根据这个数据签名，用户拿到自己的数据
     */
    public static void show(FragmentActivity activity, int dataIdentifyingCode
            , String title, String message){

        // Only forwards to showConfirm, so either entry point yields the same dialog and tag.
        ConfirmDialog.showConfirm(activity, dataIdentifyingCode, title, message);
    }

    public static void showConfirm(FragmentActivity activity, int dataIdentifyingCode
            , String title, String message){
        @SuppressWarnings("UnnecessaryLocalVariable")
        Bundle arguments = newArguments(title, message, dataIdentifyingCode);
        // Any ConfirmDialog still attached under this tag is removed before the new one shows.
        showDialog(activity, new ConfirmDialog(), arguments, "confirm_dialog");
    }

    //endregion
}
