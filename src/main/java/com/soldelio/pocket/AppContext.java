/*
 * Application base that records itself as a static instance on creation and routes static toast
 * and message helpers to the BaseApplication methods.
 */
package com.soldelio.pocket;

import com.soldelio.pocket.base.BaseApplication;

public class AppContext extends BaseApplication {

    /**
     * Null until onCreate runs; getInstance2 and showToast(int) depend on it.
     */
    static AppContext instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static AppContext getInstance2() {
        return instance;
    }

    public static void showToast(String message) {
        showShortToast(message);
    }

    /**
     * Resolves the resource through instance, so a call before onCreate throws
     * NullPointerException.
     */
    public static void showToast(int resId) {
        showShortToast(instance.getString(resId));
    }

    public static void showMessage(String message) {
        showLongMessage(message);
    }

}
