/*
 * Wraps AlertDialog.Builder. create makes the builder with an OK button, message sets the text and
 * chains, and show builds, displays and returns the dialog.
 */
package com.soldelio.pocket.util;

import android.app.AlertDialog;
import android.content.Context;

/**
 * A plain message dialog with an OK button.
 */
public final class DialogBuilder {

    private final AlertDialog.Builder builder;

    private DialogBuilder(Context context) {
        // With a null listener, tapping OK only dismisses the dialog.
        builder = new AlertDialog.Builder(context).setPositiveButton(android.R.string.ok, null);
    }

    public static DialogBuilder create(Context context) {
        return new DialogBuilder(context);
    }

    public DialogBuilder message(CharSequence message) {
        builder.setMessage(message);
        return this;
    }

    public AlertDialog show() {
        return builder.show();
    }
}
