/*
 * Turns a uri into a file-system path. A file uri gives its path part; any other uri is queried
 * for the media DATA column.
 */
package com.soldelio.pocket.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * File path behind a picked uri.
 */
public final class UriUtils {

    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver()
                .query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        // With no cursor from the resolver, the uri's own path is returned instead.
        if (cursor == null) {
            return uri.getPath();
        }
        try {
            // An empty result gives null, and the finally block closes the cursor on every path.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
