/*
 * Works out where exported JSON files go. The base is a station_output folder under the external
 * storage root when that is mounted and writable, and under the app's external cache otherwise.
 * Each round gets a subfolder named by its start time, and each file gets a generated name.
 */
package com.soldelio.pocket.ui.export;

import android.content.Context;
import android.os.Environment;

import com.soldelio.pocket.common.file.FileNameUtils;
import com.soldelio.pocket.common.file.FileUtils;
import com.soldelio.pocket.common.format.DateTimes;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;

import java.io.File;

public final class ExportPaths {

    /**
     * True only when storage is mounted and its root can be written; any exception counts as not
     * writable.
     */
    private static boolean isExternalStorageWritable() {
        try {
            String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                File f = new File(Environment.getExternalStorageDirectory().getPath());
                return f.canWrite();
            }
            return false;
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * When the state is not mounted, sd_file stays null, the toString call throws, and the catch
     * returns an empty string.
     */
    private static String getExternalStoragePath() {
        try {
            File sd_file = null;
            String state = Environment.getExternalStorageState();
            if (state.equals(Environment.MEDIA_MOUNTED)) {
                sd_file = Environment.getExternalStorageDirectory();
            }
            return sd_file.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getOutputDirectory(Context context) {
        // The cache path is the fallback, and a blank storage path also leaves it in place.
        String path = context.getExternalCacheDir().getAbsolutePath() + "/station_output";
        if (isExternalStorageWritable()) {
            String sdPath = getExternalStoragePath();
            if (sdPath != null && sdPath.trim().length() > 0) {
                path = sdPath + "/station_output";
            }
        }
        return path;
    }


    /**
     * Yields "/" + basePath + "/" + the start time as fourteen digits in the pattern
     * yyyyMMddHHmmss + "/", giving each round its own folder.
     */
    private static String buildRoundPath(String basePath, RouteDataRound round) {
        StringBuilder builder = new StringBuilder();
        builder.append("/");
        builder.append(basePath).append("/");
        builder.append(DateTimes.formatDate(round.startTime, "yyyyMMddHHmmss"));
        builder.append("/");
        return builder.toString();
    }

    /**
     * Creates the round folder under sdCardPath before it returns. The returned File only names
     * the target, generated name plus ".json", and does not create the file.
     */
    public static File createOutputFile(String name, String sdCardPath, RouteDataRound round) {
        String roundPath = buildRoundPath(name, round);
        String fileName = "/" + FileNameUtils.createFileName() + ".json";
        String folderPath = sdCardPath + roundPath;
        FileUtils.ensureDirectory(folderPath);
        return new File(sdCardPath + roundPath + fileName);
    }


}
