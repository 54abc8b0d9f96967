/*
 * Caches a NamedList holding a selected tag and a list of RangeEntry items, stored as encrypted
 * JSON in PrefStore under the device serial. init reads it at startup and getMemberInfo reloads it
 * lazily when the cache is empty. saveMembers and updateSelf write it back, and clearMemberInfo
 * removes it. The ready flag is separate state that only markReady sets.
 */
package com.soldelio.pocket.account;

import android.annotation.SuppressLint;
import android.app.Application;

import com.soldelio.pocket.R;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.common.storage.pref.PrefStore;
import com.soldelio.pocket.config.Config;
import com.soldelio.pocket.core.config.DeviceInfo;
import com.soldelio.pocket.util.CryptoUtil;
import com.soldelio.pocket.util.JsonUtil;
import com.soldelio.web.sdk.model2.NamedList;
import com.soldelio.web.sdk.model2.RangeEntry;
import com.google.common.base.Optional;
import com.google.common.base.Strings;
import com.google.common.base.Predicate;
import com.google.common.collect.Lists;
import com.google.common.collect.Iterables;

import java.io.IOException;
import java.util.List;

public final class MemberStore {

    /**
     * Starts false, and in this class it is only ever set to true, by markReady.
     */
    private static boolean ready;

    public static boolean isReady() {
        return ready;
    }

    public static void markReady() {
        MemberStore.ready = true;
    }

    @SuppressLint("StaticFieldLeak")
    private static MemberStore instance;

    private Application application;

    private NamedList memberInfo;

    private MemberStore(Application application) {
        this.application = application;
    }

    /**
     * Reads bytes from PrefStore, decrypts them, then parses the JSON; null or empty bytes at
     * either stage leave memberInfo unchanged. Failures are logged, not thrown.
     */
    public static void init(Application application) {
        try {
            if (instance == null)
                instance = new MemberStore(application);

            byte[] bytes = new PrefStore(application).read(DeviceInfo.getDeviceSerial());

            if (bytes == null || bytes.length == 0)
                return;

            bytes = CryptoUtil.getInstance(instance.application).decrypt(bytes);

            if (bytes == null || bytes.length == 0)
                return;

            instance.memberInfo = JsonUtil.fromJsonAs(new String(bytes), NamedList.class);
        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }

    /**
     * Matches keys case-insensitively and enables only when the first match has range 1. For
     * example, code "ab" finds key "AB" with range 1 and returns true. Range 0, no match, or a
     * null key that throws inside the search all return false.
     */
    public static boolean isMemberEnabled(String code) {
        try {
            if (getMemberInfo() == null || getMemberInfo().list == null || getMemberInfo().list.isEmpty())
                return false;

            Optional<RangeEntry> item = Iterables.tryFind(getMemberInfo().list, new Predicate<RangeEntry>() {
                @Override
                public boolean apply(RangeEntry input) {
                    return input.key.equalsIgnoreCase(code);
                }
            });

            if (item.isPresent()) {
                return item.get().range == 1;
            }
        } catch (Exception e) {
            Log2.logException(e);
        }

        return false;
    }

    /**
     * Looks only at the cache and never loads from storage, unlike getMembers and getMemberInfo.
     */
    public static boolean hasMembers() {
        if(instance == null
                || instance.memberInfo == null
                || instance.memberInfo.list == null || instance.memberInfo.list.isEmpty()) {
            return  false;
        }

        return  true;
    }

    public synchronized static List<RangeEntry> getMembers() {
        if (instance == null)
            return Lists.newArrayList();

        try {
            // Triggers a load but still returns an empty list this time; the loaded list comes
            // back only on a later call.
            if(instance.memberInfo == null) {
                getMemberInfo();
                return Lists.newArrayList();
            }
            if (instance.memberInfo.list == null)
                return Lists.newArrayList();
        } catch (Exception e) {
            return Lists.newArrayList();
        }

        // Returns the cached list itself, so changes a caller makes to it also change the cache.
        return instance.memberInfo.list;
    }

    /**
     * When nothing is stored, each call returns a new default with the self tag and label, without
     * caching it. memberInfo therefore stays null, and updateSelf then returns false.
     */
    public synchronized static NamedList getMemberInfo() {

        if (instance == null)
            return new NamedList();

        try {
            if (instance.memberInfo == null) {
                byte[] bytes = new PrefStore(instance.application).read(DeviceInfo.getDeviceSerial());

                if (bytes == null || bytes.length == 0)
                    return defaultMemberInfo();

                bytes = CryptoUtil.getInstance(instance.application).decrypt(bytes);

                if (bytes == null || bytes.length == 0)
                    return defaultMemberInfo();

                instance.memberInfo = JsonUtil.fromJsonAs(new String(bytes), NamedList.class);
            }
        } catch (Exception e) {
        }

        // Reached after a failed or null parse; the cached empty NamedList stops storage from
        // being read again until clearMemberInfo.
        if (instance.memberInfo == null)
            instance.memberInfo = new NamedList();

        return instance.memberInfo;
    }

    private static NamedList defaultMemberInfo() {
        NamedList info = new NamedList();
        info.tag = Config.getTeamSelfCodeKey();
        info.tagName = instance.application.getString(R.string.text_ben_ren);
        return info;
    }

    /**
     * Needs both strings non-empty and a cached memberInfo. A save failure is logged and returns
     * false, but the cache has already been changed.
     */
    public static boolean updateSelf(String key, String value) {
        try {
            if (Strings.isNullOrEmpty(key) || Strings.isNullOrEmpty(value))
                return false;

            if (instance.memberInfo == null)
                return false;

            instance.memberInfo.tagName = value;
            instance.memberInfo.tag = key;

            saveMemberInfo();

            return true;
        } catch (Exception e) {
            Log2.logException(e);
        }
        return false;
    }

    /**
     * Serializes the whole cached NamedList to JSON, encrypts it and writes it under the device
     * serial, the same key that init and getMemberInfo read.
     */
    private static void saveMemberInfo() throws Exception {
        new PrefStore(instance.application)
                .write(DeviceInfo.getDeviceSerial(), CryptoUtil.getInstance(instance.application).encrypt(JsonUtil.toJson(instance.memberInfo).getBytes()));
    }

    public static boolean saveMembers(List<RangeEntry> entities) {
        if (entities == null)
            return false;

        try {
            if (instance.memberInfo == null) {
                // With nothing loaded yet, the list goes into a new default record carrying the
                // self tag.
                NamedList info = defaultMemberInfo();
                info.list = entities;
                instance.memberInfo = info;
            } else {
                instance.memberInfo.list = entities;
                // 当前选中的成员已不在列表中时，回退为本人
                if (!Strings.isNullOrEmpty(instance.memberInfo.tag)
                        && !instance.memberInfo.tag.equalsIgnoreCase(Config.getTeamSelfCodeKey())) {
                    if (!Iterables.any(entities, new Predicate<RangeEntry>() {
                        @Override
                        public boolean apply(RangeEntry input) {
                            return input.key.equalsIgnoreCase(instance.memberInfo.tag);
                        }
                    })) {
                        instance.memberInfo.tag = Config.getTeamSelfCodeKey();
                        instance.memberInfo.tagName = instance.application.getString(R.string.text_ben_ren);
                    }
                }
            }

            saveMemberInfo();

            return true;
        } catch (Exception ex) {
            Log2.logException(ex);
        }
        return false;
    }

    /**
     * Also drops the cache, so the next getMemberInfo reads storage again, finds nothing and
     * returns the default.
     */
    public static void clearMemberInfo() {
        if (instance == null)
            return;

        instance.memberInfo = null;

        try {
            new PrefStore(instance.application).delete(DeviceInfo.getDeviceSerial());
        } catch (IOException ex) {
            Log2.logException(ex);
        }
    }

}
