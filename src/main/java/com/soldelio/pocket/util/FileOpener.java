package com.soldelio.pocket.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.StrictMode;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.io.File;

/**
 * Opens an exported file in an app that views its type.
 */
public final class FileOpener {

    public static void open(Context context, String path) {
        openFile(context, path);
    }

    public static void openFile(Context context, String path) {
        File file = new File(path);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(FileTypeUtil.getFileExtension(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
        // NEW_TASK is needed because the context may not be an Activity, and starting an activity
        // from any other context requires it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The app shares file:// uris; the VM policy would refuse them.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        try {
            // The VM policy is replaced before this call, so the uri check made while starting the
            // activity sees the empty policy.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, path, Toast.LENGTH_LONG).show();
        }
    }
}
