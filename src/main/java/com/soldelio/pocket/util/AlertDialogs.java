/*
 * Builds and shows platform AlertDialogs. createDialogBuilder is the shared base: it picks the
 * theme by API level and applies only a non-null title and message. The resource-id variant
 * resolves its strings first and then delegates to it. showDialog wraps it to show a cancelable
 * dialog, and showMessageDialog and showNoInternetDialog reuse showDialog with fixed string
 * resources.
 */
package com.soldelio.pocket.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

import com.soldelio.pocket.R;

@SuppressWarnings("UnusedDeclaration")
public final class AlertDialogs {

  @NonNull
  public static AlertDialog.Builder createDialogBuilder(@NonNull Context context,
                                                        @Nullable String title,
                                                        @Nullable String message) {
    AlertDialog.Builder dialogBuilder = null;
    // On API 21 and above the Material light alert theme is passed explicitly; older devices get
    // the builder's default theme.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      dialogBuilder = new AlertDialog
          .Builder(context, android.R.style.Theme_Material_Light_Dialog_Alert);
    } else {
      dialogBuilder = new AlertDialog.Builder(context);
    }
    // A null message or title is left unset, so the dialog omits that part.
    if (message != null) {
      dialogBuilder.setMessage(message);
    }
    if (title != null) {
      dialogBuilder.setTitle(title);
    }

    return dialogBuilder;
  }

  public static Dialog showMessageDialog(@NonNull Context context, String message) {
    return showDialog(context, context.getString(R.string.confirm_prompt_title), message);
  }

  @NonNull
  public static AlertDialog.Builder createDialogBuilderFromResIds(
      @NonNull Context context, @StringRes int titleId,
      @StringRes int messageId) {
    String title = null;
    String message = null;
    // An id of zero or less means "none": that part stays null and createDialogBuilder leaves it
    // out.
    if (titleId > 0) {
      title = context.getResources().getString(titleId);
    }
    if (messageId > 0) {
      message = context.getResources().getString(messageId);
    }
    return createDialogBuilder(context, title, message);
  }

  public static Dialog showNoInternetDialog(@NonNull Context context) {
    return showDialog(
        context, context.getString(R.string.confirm_prompt_title_important),
        context.getString(R.string.network_no_internet_connecting));
  }

  public static Dialog showDialog(@NonNull Context context, String title, String message) {
    AlertDialog.Builder builder = createDialogBuilder(context, title, message);
    builder.setCancelable(true);
    builder.setPositiveButton(null, null);
    Dialog dialog = builder.show();
    // This is applied to the dialog returned by show(), so a touch outside its window cancels it,
    // just as setCancelable(true) lets the back key cancel it.
    dialog.setCanceledOnTouchOutside(true);
    dialog.setOnDismissListener(null);
    return dialog;
  }

}
