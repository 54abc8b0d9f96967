/*
 * Application subclass that stores its application context in a static field at startup. Any code
 * can then reach the app, read boolean preferences and show toasts without a Context of its own.
 * The toast helpers resolve string resources through that context and send every message through
 * showToast.
 */
package com.soldelio.pocket.base;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.R;

/**
 * 应用Application的实现类
 *
 */
@SuppressLint("InflateParams")
public class BaseApplication extends Application {

    /**
     * Application上下文
     */
    static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // Until this runs, context is null, getInstance returns null and showToast does nothing.
        context = getApplicationContext();
    }

    /**
     * 获取单例
     *
     * @return Application
     */
    public synchronized static BaseApplication getInstance() {
        // The cast holds because the application context is this Application object.
        return (BaseApplication) context;
    }

    public static boolean getBooleanPref(String name) {
        // Reads the private preferences file; a key that was never written reads as true.
        return BaseApplication.getInstance().getSharedPreferences("creativelocker.pref", Context.MODE_PRIVATE).getBoolean(name, true);
    }

    public static void showLongToast(String message) {
        showToast(message, Toast.LENGTH_LONG);
    }

    public static void showLongMessage(String message) {
        showToast(message, Toast.LENGTH_LONG);
    }

    public static void showShortToast(String message) {
        showToast(message, Toast.LENGTH_SHORT);
    }

    public static void showLongRes(int resId) {
        showResToast(resId, Toast.LENGTH_LONG);
    }

    public static void showLongResId(int resId) {
        showResToast(resId, Toast.LENGTH_LONG);
    }

    public static void showNetworkError() {
        showResToast(R.string.error_view_network_error_click_to_refresh, Toast.LENGTH_SHORT);
    }

    private static void showResToast(int resId, int duration) {
        String message = getInstance().getString(resId);
        showToast(message, duration);
    }

    private static void showToast(String message, int duration) {
        // Skips silently if onCreate has not yet stored the context.
        if (context != null) {
            // 按 duration 选择短或长提示，message 原样显示
            if (duration == Toast.LENGTH_SHORT) {
                ToastUtils.showShort(message);
            } else {
                ToastUtils.showLong(message);
            }
        }
    }

}
