/*
 * Creates preconfigured dialog builders and progress dialogs. Every AlertDialog builder here
 * starts from createAlertBuilder, so all of them share the app's alert theme from the support
 * library. The message, confirm and list variants add a title, message, buttons or items and
 * return the builder unshown, leaving show() to the caller. The progress-dialog factories all
 * start from newProgressDialog and add cancelability and a message on top.
 */
package com.soldelio.pocket.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;

import com.soldelio.pocket.R;

public final class DialogBuilders {
  @NonNull
  public static AlertDialog.Builder createAlertBuilder(@NonNull Context context) {
    // Uses the support-library AlertDialog themed with R.style.App_Theme_Dialog_Alert, not the
    // platform AlertDialog.
    return new AlertDialog.Builder(context, R.style.App_Theme_Dialog_Alert);
  }

  @NonNull
  public static AlertDialog.Builder buildMessageDialog(@NonNull Context context,
                                                      @Nullable String titleText,
                                                      @Nullable String messageText) {
    // A null title or message is passed straight through. The single positive button has a fixed
    // label and no listener, so pressing it only dismisses the dialog.
    return createAlertBuilder(context)
        .setCancelable(true)
        .setTitle(titleText)
        .setMessage(messageText)
        .setPositiveButton("确定", null);
  }


  private static AlertDialog.Builder buildTwoButtonDialog(@NonNull Context context,
                                                          @Nullable String titleText,
                                                          @Nullable String messageText,
                                                          @NonNull String positiveButtonText,
                                                          @NonNull String negativeButtonText,
                                                          @Nullable DialogInterface.OnClickListener listener) {

    // Only the positive button gets the caller's listener; the negative button has none and just
    // dismisses the dialog. Both button labels are required to be non-null.
    return createAlertBuilder(context)
        .setCancelable(true)
        .setTitle(titleText)
        .setMessage(messageText)
        .setPositiveButton(positiveButtonText, listener)
        .setNegativeButton(negativeButtonText, null);
  }


  public static AlertDialog.Builder buildConfirmDialog(@NonNull Context context,
                                                      @Nullable String titleText,
                                                      @Nullable String messageText,
                                                      @NonNull String positiveButtonText,
                                                      @NonNull String negativeButtonText,
                                                      @Nullable DialogInterface.OnClickListener onClickListener) {
    // Forwards all six arguments unchanged to the private two-button builder.
    return DialogBuilders.buildTwoButtonDialog(
        context, titleText, messageText, positiveButtonText, negativeButtonText, onClickListener
    );
  }


  /**
   * Factory method for ProgressDialogs.
   * */
  @NonNull
  public static ProgressDialog newProgressDialog(@NonNull Context context) {
    // Serves as the base for the other progress factories and returns a fresh, unshown dialog with
    // ProgressDialog's default settings.
    return new ProgressDialog(context);
  }

  @SuppressWarnings("UnusedDeclaration")
  @NonNull
  public static ProgressDialog newCancelableProgressDialog(@NonNull Context context) {
    ProgressDialog result = newProgressDialog(context);
    // Lets the back key cancel the dialog.
    result.setCancelable(true);
    return result;
  }

  @SuppressWarnings("UnusedDeclaration")
  @NonNull
  public static ProgressDialog newProgressDialogWithMessage(@NonNull Context context,
                                                            String message) {
    ProgressDialog result = newProgressDialog(context);
    result.setMessage(message);
    return result;
  }

  @NonNull
  public static ProgressDialog newCancelableProgressDialogWithMessage(@NonNull Context context,
                                                                      String message) {
    ProgressDialog result = newProgressDialog(context);
    // Gives the same result as combining the cancelable and message variants: a cancelable dialog
    // with the given message.
    result.setCancelable(true);
    result.setMessage(message);
    return result;
  }

  @NonNull
  public static AlertDialog.Builder buildListDialog(@NonNull Context context,
                                                    String theTitle, String[] displayNames,
                                                    String positiveButtonText,
                                                    @NonNull DialogInterface
                                                    .OnClickListener theListener) {

    // Tapping an entry calls theListener with the entry's index as which. The positive button has
    // no listener and only closes the dialog. Unlike the other builders here, cancelability is
    // left at its default.
    return createAlertBuilder(context)
        .setTitle(theTitle)
        .setItems(displayNames, theListener)
        .setPositiveButton(positiveButtonText, null);
  }

}
