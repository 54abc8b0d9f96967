/*
 * Yes/No question dialog with button labels from the yes_confirm and no_confirm strings. Yes
 * reports RESULT_OK and No reports RESULT_CANCELED through onClick, and a back press or outside
 * touch also reports RESULT_CANCELED through the base onCancel. So a receiver learns only whether
 * the user said yes. It shows under the tag confirm_yes_no_dialog, which replaces any instance
 * still attached.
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
 * 是否对话框
 *
 */
public final class YesNoDialog extends BaseMessageDialog
        implements DialogInterface.OnClickListener{


    @NonNull
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity()).theme(Theme.LIGHT)
                .title(getTitle())
                .content(getMessage())
                .positiveText(R.string.yes_confirm)
                .negativeText(R.string.no_confirm)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public final void onClick(@NonNull MaterialDialog dialog,
                                              @NonNull DialogAction which) {
                        // Each library callback is sent through onClick with its DialogInterface
                        // constant.
                        YesNoDialog.this.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public final void onClick(@NonNull MaterialDialog dialog,
                                              @NonNull DialogAction which) {
                        YesNoDialog.this.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                })
                .cancelable(true)
                .cancelListener(this)
                ;
        return builder.build();
    }


    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Closes first, so the receiver runs after the dialog is gone.
        dialog.dismiss();
        switch (which){
            case DialogInterface.BUTTON_POSITIVE:
                notifyResult(DialogFragmentActivity.RESULT_OK);
                break;
            // Gives the same code as a cancel, so No and dismissal are handled alike.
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
        // Any earlier YesNoDialog still attached under this tag is removed before this one shows.
        showDialog(activity, new YesNoDialog(), arguments, "confirm_yes_no_dialog");
    }

    //endregion
}
