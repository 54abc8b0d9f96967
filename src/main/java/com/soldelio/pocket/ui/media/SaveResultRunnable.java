/*
 * Runs on the UI thread to report a save result. On success it asks the media scanner to index the
 * new file and shows a success toast; on failure it shows only a failure toast.
 */
package com.soldelio.pocket.ui.media;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.soldelio.pocket.R;

import java.io.File;

final class SaveResultRunnable implements Runnable {

    final LargeImageActivity activity;
    final boolean success;
    final File file;

    SaveResultRunnable(LargeImageActivity activity, boolean success, File file) {
        this.activity = activity;
        this.success = success;
        this.file = file;
    }

    @Override
    public void run() {
        if (success) {
            // This check guards only the success path; the failure toast is shown whether or not
            // the activity is destroyed.
            if (activity.isDestroyed()) {
                return;
            }

            Uri uri = Uri.fromFile(file);
            // 刷新媒体库
            Intent intentScan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            // The broadcast lets gallery apps pick up the copied file.
            activity.sendBroadcast(intentScan);

            // Toast 保存成功
            Toast.makeText(activity, R.string.gallery_save_file_success, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, R.string.gallery_save_file_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
