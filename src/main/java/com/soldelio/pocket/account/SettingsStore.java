/*
 * Caches a TagList of settings stored as encrypted JSON in PrefStore under the device code, using
 * the same read, decrypt and parse steps as MemberStore with a different key getter. init loads it
 * at startup, getSettings loads it lazily, saveSettings replaces and persists it, and
 * clearSettings deletes it. The loaded flag is changed only from outside, through setLoaded.
 */
package com.soldelio.pocket.account;

import android.annotation.SuppressLint;
import android.app.Application;

import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.common.storage.pref.PrefStore;
import com.soldelio.pocket.core.config.DeviceInfo;
import com.soldelio.pocket.util.CryptoUtil;
import com.soldelio.pocket.util.JsonUtil;
import com.soldelio.web.sdk.model2.TagList;

import java.io.IOException;

public final class SettingsStore {

    private static boolean loaded;

    public static boolean isLoaded() {
        return loaded;
    }

    public static void setLoaded(boolean loaded) {
        SettingsStore.loaded = loaded;
    }

    @SuppressLint("StaticFieldLeak")
    private static SettingsStore instance;

    private Application application;

    private TagList settings;

    private SettingsStore(Application application) {
        this.application = application;
    }

    public static void init(Application application) {
        try {
            if (instance == null) {
                instance = new SettingsStore(application);
            }

            // Read under DeviceInfo.getDeviceCode, while MemberStore uses
            // DeviceInfo.getDeviceSerial.
            byte[] bytes = new PrefStore(application).read(DeviceInfo.getDeviceCode());

            if (bytes == null || bytes.length == 0)
                return;

            bytes = CryptoUtil.getInstance(instance.application).decrypt(bytes);

            if (bytes == null || bytes.length == 0)
                return;

            instance.settings = JsonUtil.fromJsonAs(new String(bytes), TagList.class);
        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }

    /**
     * Unlike MemberStore, a failed load is logged and returns a fresh TagList without caching it,
     * so the next call tries storage again. Only a null parse result caches an empty TagList.
     */
    public synchronized static TagList getSettings() {
        if (instance == null)
            return new TagList();

        try {
            if (instance.settings == null) {
                byte[] bytes = new PrefStore(instance.application).read(DeviceInfo.getDeviceCode());

                if (bytes == null || bytes.length == 0)
                    return new TagList();

                bytes = CryptoUtil.getInstance(instance.application).decrypt(bytes);

                if (bytes == null || bytes.length == 0)
                    return new TagList();

                instance.settings = JsonUtil.fromJsonAs(new String(bytes), TagList.class);
            }
        } catch (Exception e) {
            Log2.logException(e);
            return new TagList();
        }

        if (instance.settings == null)
            instance.settings = new TagList();
        return instance.settings;
    }

    /**
     * The cache takes entity before the write, so it keeps the new value even when writing fails
     * and false is returned.
     */
    public static boolean saveSettings(TagList entity) {
        if (entity == null)
            return false;

        try {
            instance.settings = entity;

            new PrefStore(instance.application)
                .write(DeviceInfo.getDeviceCode(), CryptoUtil.getInstance(instance.application).encrypt(JsonUtil.toJson(entity).getBytes()));

            return true;
        } catch (Exception ex) {
            Log2.logException(ex);
        }
        return false;
    }

    /**
     * The next getSettings call reads storage again and, finding nothing, returns an uncached
     * empty TagList.
     */
    public static void clearSettings() {
        if (instance == null)
            return;

        instance.settings = null;
        try {
            new PrefStore(instance.application).delete(DeviceInfo.getDeviceCode());
        } catch (IOException ex) {
            Log2.logException(ex);
        }
    }

}
