/*
 * Acknowledgment dialog with a single button labelled by the yes_i_know string. A press goes
 * through onClick as BUTTON_POSITIVE and reports RESULT_OK, while a back press or outside touch
 * reports RESULT_CANCELED through the base onCancel. show takes no request code and always uses
 * -1, so receivers can match it only by that value.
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
 * 我知道了
 *
 */
public final class YesIKnowDialog extends BaseMessageDialog
        implements DialogInterface.OnClickListener{


    @NonNull
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity()).theme(Theme.LIGHT)
                .title(getTitle())
                .content(getMessage())
                .positiveText(R.string.yes_i_know)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public final void onClick(@NonNull MaterialDialog dialog,
                                              @NonNull DialogAction which) {
                        // Uses the shared handler so the press and the switch stay in one path.
                        YesIKnowDialog.this.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                })
                .cancelable(true)
                .cancelListener(this)
                ;
        return builder.build();
    }


    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Closes before reporting; only the positive button sends a result.
        dialog.dismiss();
        switch (which){
            case DialogInterface.BUTTON_POSITIVE:
                notifyResult(DialogFragmentActivity.RESULT_OK);
                break;
        }

    }


    //region ------------显示对话框------------------

    public static void show(FragmentActivity activity
        , String title, String message) {

        YesIKnowDialog messageDialog = new YesIKnowDialog();
        @SuppressWarnings("UnnecessaryLocalVariable")
        Bundle arguments = newArguments(title, message
                , -1);
        // A second call while one is showing replaces it, since both use the same tag.
        showDialog(activity, messageDialog, arguments, "confirm_yes_i_know_dialog");
    }
    //endregion
}
