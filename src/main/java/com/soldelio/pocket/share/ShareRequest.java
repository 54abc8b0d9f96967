/*
 * Base class for share requests. It holds the ShareParams a subclass reads when share() runs, and
 * provides saveBitmap for subclasses that need a file path instead of a Bitmap. ShareParams fields
 * are package-private, so only code in this package fills them.
 */
package com.soldelio.pocket.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;

import com.soldelio.pocket.common.log.FileUtils;

import java.io.File;
import java.io.FileOutputStream;

public abstract class ShareRequest {
    ShareParams params;

    ShareRequest(ShareParams params) {
        this.params = params;
    }

    public abstract boolean share();

    /**
     * Saves the bitmap as a JPEG in external storage and returns the path that was used, or null
     * if writing fails.
     */
    static String saveBitmap(Bitmap bitmap) {
        FileOutputStream fos = null;
        String fileStr = null;
        try {
            fileStr = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + "";
            File fileDir = new File(fileStr);
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }

            // The file name is the current time in milliseconds. Two saves in the same millisecond
            // target the same path, and FileOutputStream overwrites the earlier file.
            fileStr = fileDir.getPath() + File.separator + String.valueOf(System.currentTimeMillis()) + ".jpg";
            fos = new FileOutputStream(fileStr);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            fileStr = null;
        } finally {
            // Runs on both the success and the failure path, so a stream opened before an
            // exception is still released.
            FileUtils.closeQuietly(fos);
        }
        return fileStr;

    }

    /**
     * The three flags choose the branch taken by QqShareRequest.share(): localFileShare is tested
     * first, then shareAsBitmap together with a non-null bitmap.
     */
    public static final class ShareParams {
        Activity activity;
        String title;
        String summary;
        String targetUrl;
        String imageUrl;
        Bitmap bitmap;

        boolean useAppName;
        boolean shareAsBitmap;
        boolean localFileShare;
    }
}
