package com.soldelio.pocket.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.soldelio.pocket.R;
import com.soldelio.pocket.account.AccountHelper;
import com.soldelio.pocket.account.SettingsStore;
import com.soldelio.web.sdk.model2.TagValue;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The gate of upload and export, and the login's 7-day life. The login time is kept in
 * pref_ac_la_ve (MainActivity reads it too), the time of the last session check in pref_ac_la_ch.
 * A gate passes only for a user who is logged in, whose login is less than 7 days old and who owns
 * a feature (from api/v1/user/fun, kept by SettingsStore) that has not run out.
 */
public final class PermissionChecker {

    static final String KEY_LOGIN_TIME = "pref_ac_la_ve";
    static final String KEY_CHECK_TIME = "pref_ac_la_ch";
    static final long LOGIN_LIFE = TimeUnit.DAYS.toMillis(7);

    private PermissionChecker() {
    }

    /** At login: the login time starts the 7-day life. */
    public static void savePermissionState(SharedPreferences prefs) {
        prefs.edit().putLong(KEY_LOGIN_TIME, System.currentTimeMillis()).apply();
    }

    /** At login: the previous account's session check is dropped. */
    public static void clearPermissionState(SharedPreferences prefs) {
        prefs.edit().remove(KEY_CHECK_TIME).apply();
    }

    /** At tenant login, as savePermissionState. */
    public static void update(SharedPreferences prefs) {
        savePermissionState(prefs);
    }

    /** Whether the stored login is still within its life. */
    public static boolean check(SharedPreferences prefs) {
        return getExpireTime(prefs) != -1 && !isExpired(prefs.getLong(KEY_LOGIN_TIME, -1));
    }

    public static void recordCheck(SharedPreferences prefs) {
        prefs.edit().putLong(KEY_CHECK_TIME, System.currentTimeMillis()).apply();
    }

    public static void updateCheck(SharedPreferences prefs) {
        recordCheck(prefs);
    }

    /** When the login runs out, -1 without a stored login. */
    public static long getExpireTime(SharedPreferences prefs) {
        long loginTime = prefs == null ? -1 : prefs.getLong(KEY_LOGIN_TIME, -1);
        return loginTime == -1 ? -1 : loginTime + LOGIN_LIFE;
    }

    /** Whether a login made at loginTime has run out; -1 (none stored) has. */
    public static boolean isExpired(long loginTime) {
        return loginTime == -1 || loginTime + LOGIN_LIFE <= System.currentTimeMillis();
    }

    /** The gate: says on screen why it refuses. */
    public static boolean check(SharedPreferences prefs, Context context) {
        int refusal = 0;
        if (!AccountHelper.isLoggedIn()) {
            refusal = R.string.permission_login_first;
        } else if (!check(prefs)) {
            refusal = R.string.permission_login_expired;
        } else if (!ownsFeature()) {
            refusal = R.string.permission_no_feature;
        }
        if (refusal != 0 && context != null) Toast.makeText(context, refusal, Toast.LENGTH_LONG).show();
        return refusal == 0;
    }

    public static boolean canUpload(SharedPreferences prefs, Context context) {
        return check(prefs, context);
    }

    public static boolean isAllowed(SharedPreferences prefs, Context context) {
        return check(prefs, context);
    }

    public static boolean checkPermission(SharedPreferences prefs, Context context) {
        return check(prefs, context);
    }

    public static boolean hasPermission(SharedPreferences prefs, Context context) {
        return check(prefs, context);
    }

    private static boolean ownsFeature() {
        List<TagValue> owned = SettingsStore.getSettings().list;
        if (owned == null) return false;
        for (TagValue feature : owned) {
            if (feature.date == null || feature.date > System.currentTimeMillis()) return true;
        }
        return false;
    }
}
