/*
 * OK/No confirmation for risky actions, with the OK text in the red colour resource. OK reports
 * RESULT_OK and No reports RESULT_CANCELED through onClick; a back press or outside touch also
 * reports RESULT_CANCELED through the base onCancel. It shows under the tag confirm_danger_dialog,
 * as ConfirmDangerDialog does, so opening either one removes an attached instance of the other
 * within the same transaction.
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
 * 危险操作确认对话框，显示ok和no按钮
 *
 */
public final class DangerConfirmDialog extends BaseMessageDialog
        implements DialogInterface.OnClickListener{


    @NonNull
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity()).theme(Theme.LIGHT)
                .title(getTitle())
                .content(getMessage())
                .positiveColor(getResources().getColor(R.color.red))
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.no)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public final void onClick(@NonNull MaterialDialog dialog,
                                              @NonNull DialogAction which) {
                        // Sends the press through onClick so the switch below decides the result.
                        DangerConfirmDialog.this.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public final void onClick(@NonNull MaterialDialog dialog,
                                              @NonNull DialogAction which) {
                        DangerConfirmDialog.this.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                })
                .cancelable(true)
                .cancelListener(this);
        return builder.build();
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Closes before reporting; only the two wired buttons report, and any other constant is
        // ignored.
        dialog.dismiss();
        switch (which){
            case DialogInterface.BUTTON_POSITIVE:
                notifyResult(DialogFragmentActivity.RESULT_OK);
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                notifyResult(DialogFragmentActivity.RESULT_CANCELED);
                break;
        }

    }


    //region ------------显示对话框------------------

    public static void show(FragmentActivity activity, int dataIdentifyingCode
            , String title, String message){
        @SuppressWarnings("UnnecessaryLocalVariable")
        Bundle arguments = newArguments(title, message, dataIdentifyingCode);
        // This tag is also used by ConfirmDangerDialog, so the two cannot be on screen at once.
        showDialog(activity, new DangerConfirmDialog(), arguments, "confirm_danger_dialog");
    }

    //endregion
}
