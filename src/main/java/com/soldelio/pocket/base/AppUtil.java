/*
 * Shared static helpers: a lazily started pool of six worker threads for background tasks, Glide
 * image URLs that carry the signed-in user's cookie, and one Gson instance set up with the app's
 * date format and its own number, string and image adapters. Each shared object is built on first
 * use and then kept for the life of the process.
 */
package com.soldelio.pocket.base;

import com.soldelio.pocket.account.AccountHelper;
import com.soldelio.pocket.base.serializer.DoubleAdapter;
import com.soldelio.pocket.base.serializer.FloatAdapter;
import com.soldelio.pocket.base.serializer.ImageAdapter;
import com.soldelio.pocket.base.serializer.IntegerAdapter;
import com.soldelio.pocket.base.serializer.StringAdapter;
import com.soldelio.pocket.bean.Media;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AppUtil {

    private static Gson gson;
    /**
     * volatile so that the double-checked locking in getExecutor publishes a fully built pool; the
     * second null check inside the lock stops two threads from each creating one.
     */
    private static volatile ExecutorService pool;
    private static Executor getExecutor() {
        if (pool == null) {
            synchronized (AppUtil.class) {
                if (pool == null) {
                    pool = Executors.newFixedThreadPool(6);
                }
            }
        }
        return pool;
    }

    public static void execute(Runnable runnable) {
        // At most six tasks run at once; the rest wait in the pool's queue in submission order.
        getExecutor().execute(runnable);
    }

    public static GlideUrl createGlideUrl(String url) {
        // Logged-in requests send the value from AccountHelper.getCookie2 as a Cookie header;
        // otherwise the URL goes out with no extra headers.
        if (AccountHelper.isLoggedIn()) {
            String value = AccountHelper.getCookie2();
            LazyHeaders headers = new LazyHeaders.Builder().addHeader("Cookie", value).build();
            return new GlideUrl(url, headers);
        } else {
            return new GlideUrl(url);
        }
    }

    /**
     * synchronized, so only one instance is ever built and every caller gets that same one.
     */
    public static synchronized Gson getGson() {
        if (gson == null) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            String datePattern = "yyyy-MM-dd HH:mm:ss";
            gsonBuilder.setDateFormat(datePattern);
            IntegerAdapter integerAdapter = new IntegerAdapter();
            gsonBuilder.registerTypeAdapter(int.class, integerAdapter);
            gsonBuilder.registerTypeAdapter(Integer.class, integerAdapter);
            FloatAdapter floatAdapter = new FloatAdapter();
            gsonBuilder.registerTypeAdapter(float.class, floatAdapter);
            gsonBuilder.registerTypeAdapter(Float.class, floatAdapter);
            DoubleAdapter doubleAdapter = new DoubleAdapter();
            gsonBuilder.registerTypeAdapter(double.class, doubleAdapter);
            gsonBuilder.registerTypeAdapter(Double.class, doubleAdapter);
            gsonBuilder.registerTypeAdapter(String.class, new StringAdapter());
            gsonBuilder.registerTypeAdapter(Media.Image.class, new ImageAdapter());
            gson = gsonBuilder.create();
        }
        return gson;
    }

}
