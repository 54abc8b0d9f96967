/*
 * Same single-OK confirmation as ConfirmDangerDialog, but the OK text is drawn in the red colour
 * resource. The press goes through onClick as BUTTON_POSITIVE and reports RESULT_OK, while a
 * cancel reports RESULT_CANCELED through the base class. Its own tag,
 * confirm_danger_dialog_without_negative, keeps it apart from the other confirmation dialogs, so
 * only a second instance of this class replaces it.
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
public final class ConfirmDangerWithoutNegativeDialog extends BaseMessageDialog
        implements DialogInterface.OnClickListener{

    @NonNull
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity()).theme(Theme.LIGHT)
                .title(getTitle())
                .content(getMessage())
                .positiveColor(getResources().getColor(R.color.red))
                .positiveText(android.R.string.ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public final void onClick(@NonNull MaterialDialog dialog,
                                              @NonNull DialogAction which) {
                        // Sends the press through the shared handler so the result is decided in
                        // one place.
                        ConfirmDangerWithoutNegativeDialog.this.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                })
                .cancelable(true)
                .cancelListener(this)
                ;
        return builder.build();
    }


    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only BUTTON_POSITIVE is reported; other constants leave after the dismiss.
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
        @SuppressWarnings("UnnecessaryLocalVariable")
        Bundle arguments = newArguments(title, message, dataIdentifyingCode);
        // The tag differs from the plain danger dialogs' tag, so showing this leaves them in
        // place.
        showDialog(activity, new ConfirmDangerWithoutNegativeDialog(), arguments, "confirm_danger_dialog_without_negative");
    }

    //endregion
}
