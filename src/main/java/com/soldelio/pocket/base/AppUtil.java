package com.soldelio.pocket.base;

import com.soldelio.pocket.account.AccountHelper;
import com.soldelio.pocket.base.serializer.DoubleAdapter;
import com.soldelio.pocket.base.serializer.FloatAdapter;
import com.soldelio.pocket.base.serializer.ImageAdapter;
import com.soldelio.pocket.base.serializer.IntegerAdapter;
import com.soldelio.pocket.base.serializer.StringAdapter;
import com.soldelio.pocket.bean.Media;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds the shared background pool and the shared Gson instance, both built on first use.
 */
public final class AppUtil {

    private static com.google.gson.f gson;
    private static ExecutorService pool;
    private static Executor getExecutor() {
        if (pool == null) {
            synchronized (AppUtil.class) {
                if (pool == null) {
                    // At most six tasks run at once; further tasks wait in the pool's unbounded
                    // queue.
                    pool = Executors.newFixedThreadPool(6);
                }
            }
        }
        return pool;
    }

    /**
     * The runnable runs on a pool thread, never on the caller's thread.
     */
    public static void execute2(Runnable runnable) {
        getExecutor().execute(runnable);
    }

    /**
     * When logged in, the image request carries the account cookie as a Cookie header; otherwise
     * the plain URL is used with no extra headers.
     */
    public static com.bumptech.glide.load.c.g createGlideUrl(String url) {
        if (AccountHelper.isLoggedIn()) {
            com.bumptech.glide.load.c.j.a_2 headersBuilder = new com.bumptech.glide.load.c.j.a_2();
            String value = AccountHelper.getCookie2();
            com.bumptech.glide.load.c.j.b_2 headers = new com.bumptech.glide.load.c.j.b_2(value);
            if (headersBuilder.b && "User-Agent".equalsIgnoreCase("Cookie")) {
                headersBuilder.a();
                List<com.bumptech.glide.load.c.i> list = headersBuilder.a("Cookie");
                list.clear();
                list.add(headers);
                if (headersBuilder.b && "User-Agent".equalsIgnoreCase("Cookie")) {
                    headersBuilder.b = false;
                }
            } else {
                headersBuilder.a();
                headersBuilder.a("Cookie").add(headers);
            }
            com.bumptech.glide.load.c.j headers2 = headersBuilder.b();
            com.bumptech.glide.load.c.g glideUrl = new com.bumptech.glide.load.c.g(url, headers2);
            return glideUrl;
        } else {
            com.bumptech.glide.load.c.g glideUrl = new com.bumptech.glide.load.c.g(url);
            return glideUrl;
        }
    }

    /**
     * Synchronized so the builder runs once; every caller then shares the same instance.
     */
    public static synchronized com.google.gson.f getGson() {
        if (gson == null) {
            com.google.gson.g gsonBuilder = new com.google.gson.g();
            String datePattern = "yyyy-MM-dd HH:mm:ss";
            gsonBuilder.b = datePattern;
            IntegerAdapter integerAdapter = new IntegerAdapter();
            // Each adapter is registered for both the primitive and the boxed type, so int and
            // Integer fields are converted the same way.
            gsonBuilder.a(int.class, integerAdapter);
            gsonBuilder.a(Integer.class, integerAdapter);
            FloatAdapter floatAdapter = new FloatAdapter();
            gsonBuilder.a(float.class, floatAdapter);
            gsonBuilder.a(Float.class, floatAdapter);
            DoubleAdapter doubleAdapter = new DoubleAdapter();
            gsonBuilder.a(double.class, doubleAdapter);
            gsonBuilder.a(Double.class, doubleAdapter);
            gsonBuilder.a(String.class, new StringAdapter());
            gsonBuilder.a(Media.Image.class, new ImageAdapter());
            gson = gsonBuilder.a();
        }
        return gson;
    }

}
