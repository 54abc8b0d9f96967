/*
 * Sends the text as a plain-text ACTION_SEND wrapped in a chooser with no title, so the user picks
 * the receiving app each time.
 */
package com.soldelio.pocket.util;

import android.content.Context;
import android.content.Intent;

/**
 * Shares a text through the system chooser.
 */
public final class ShareUtils {

    public static void share(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, null));
    }
}
