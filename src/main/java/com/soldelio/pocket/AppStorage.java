/*
 * Process-wide holder for an Android Context, plus static helpers that return key/value
 * Properties. getInstance must be called first with a context. loadProperties reads from that
 * context's private config directory and returns an empty set otherwise. Two external-storage
 * directory paths are built once, when the class loads.
 */
package com.soldelio.pocket;

import android.content.Context;
import android.os.Environment;

import com.soldelio.pocket.common.log.FileUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 应用程序缓存处理
 *
 */
public final class AppStorage {
    public static final String imageDir = Environment.getExternalStorageDirectory() + File.separator
            + "OSChina" + File.separator + "osc_img" + File.separator;
    final public static String downloadDir = Environment.getExternalStorageDirectory() + File.separator
            + "OSChina" + File.separator + "download" + File.separator;

    /**
     * The first getInstance call wins; later calls ignore their context argument.
     */
    private static AppStorage instance;
    public Context context;

    public static AppStorage getInstance(Context context) {
        if (instance == null) {
            instance = new AppStorage();
            instance.context = context;
        }
        return instance;
    }

    public static Properties createProperties() {
        Properties props = new Properties();
        FileUtils.closeQuietly(new Closeable[]{null});
        return props;
    }

    /**
     * The properties kept in the private file config/config, empty when there is none yet or no
     * instance has a context.
     */
    public static Properties loadProperties() {
        Properties props = new Properties();
        if (instance == null || instance.context == null) {
            return props;
        }
        // getDir creates the private config directory when needed; the file inside it is also
        // named config.
        File file = new File(instance.context.getDir("config", Context.MODE_PRIVATE), "config");
        if (!file.exists()) {
            return props;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            props.load(in);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on every path so the stream gets closed; in is still null when opening the file
            // itself failed.
            FileUtils.closeQuietly(in);
        }
        return props;
    }
}
