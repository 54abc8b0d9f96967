/*
 * Application class that, on each process start, sets up logging, accounts, crash reporting,
 * preferences, toasts, the local database, report templates, push callbacks, stored settings and
 * members, and the map SDK. It also keeps process-wide singletons that are created lazily: one DAO
 * master and session over pocket_db, one Bluetooth manager, and the instrument currently
 * connected. reinitServices reruns the whole setup on the running instance, which must already
 * exist and be a PocketHub.
 */
package com.soldelio.pocket;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Process;
import android.support.multidex.MultiDex;
import android.view.Gravity;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.soldelio.bluetooth.BluetoothManager;
import com.soldelio.pocket.account.AccountHelper;
import com.soldelio.pocket.account.MemberStore;
import com.soldelio.pocket.account.SettingsStore;
import com.soldelio.pocket.bean.keep.User;
import com.soldelio.pocket.config.Config;
import com.soldelio.pocket.database.DatabaseConfig;
import com.soldelio.pocket.database.UpgradeOpenHelper;
import com.soldelio.pocket.database.greendao.dao.DaoMaster;
import com.soldelio.pocket.database.greendao.dao.DaoSession;
import com.soldelio.pocket.ui.main.prefs.AppPreferences;
import com.soldelio.pocket.ui.totalstation.closure.TraverseReportBuilder;
import com.soldelio.web.api.EndpointHolder;
import com.soldelio.web.api.EndpointUrlProvider;
import com.google.common.base.Strings;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.tencent.android.tpush.XGNotifaction;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.XGPushNotifactionCallback;
import com.tencent.bugly.Bugly;

import net.danlew.android.joda.JodaTimeAndroid;

import java.util.List;

public class PocketHub extends AppContext {

    /**
     * Set during initServices; the database and report templates are opened with it.
     */
    private static Context appContext;
    private static DaoMaster daoMaster;
    private static DaoSession daoSession;
    private static BluetoothManager deviceManager;
    /**
     * Held only in a static field, so it is lost when the process ends.
     */
    private static com.soldelio.pocket.database.greendao.entity.Instrument currentInstrument;

    @Override
    public void onCreate() {
        super.onCreate();
        initServices();
    }

    /**
     * Casts the instance saved by AppContext.onCreate, so calling this before onCreate throws
     * NullPointerException. On a rerun, AccountHelper.init2 reloads the stored user instead of
     * creating a new helper.
     */
    public static void reinitServices() {
        PocketHub instance = (PocketHub) PocketHub.instance;
        instance.initServices();
    }

    /**
     * Opens the database only once per process, clearing DatabaseConfig.enabled before the helper
     * is created.
     */
    private static DaoMaster getDaoMaster(Context context) {
        if (daoMaster == null) {
            DatabaseConfig.enabled = false;
            UpgradeOpenHelper helper = new UpgradeOpenHelper(context, "pocket_db");
            daoMaster = new DaoMaster(helper.getWritableDatabase());
        }
        return daoMaster;
    }

    /**
     * Builds the session on first use and returns the same one afterwards; the context matters
     * only on that first call.
     */
    public static DaoSession getEntityDao(Context context) {
        if (daoSession == null) {
            if (daoMaster == null)
                daoMaster = getDaoMaster(context);
            daoSession = daoMaster.newSession();
        }

        return daoSession;
    }

    /**
     * The process's session, as getEntityDao gives it.
     */
    public static DaoSession getDaoSession(Context context) {
        return getEntityDao(context);
    }

    /**
     * Another entry point to the same shared session that getEntityDao returns.
     */
    public static DaoSession getDatabase(Context context) {
        return getEntityDao(context);
    }

    /**
     * All steps share one try block, so an exception at any step skips every step after it. The
     * order matters: AccountHelper is set up before getUser is read, preferences before their
     * flags are read, and appContext before the database and report templates use it.
     */
    private void initServices() {
        try {
            AppPreferences.init(this, "field_shared_preference");

            // Log output omits thread info and shows two stack frames, skipping the first seven.
            PrettyFormatStrategy.Builder builder = PrettyFormatStrategy.newBuilder();
            builder.showThreadInfo(false);
            builder.methodCount(2);
            builder.methodOffset(7);
            PrettyFormatStrategy settings = builder.build();
            Logger.addLogAdapter(new AndroidLogAdapter(settings));

            AccountHelper.init2(this);

            // Stays null if the package lookup fails, which skips the Bugly setup and Config.code
            // below.
            ApplicationInfo appInfo = null;
            try {
                appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException ex) {
                Logger.e(ex, "app_logger");
            }
            // Initialize Bugly
            if (appInfo != null) {
                String appId = appInfo.metaData.getString("bugly_appid");
                Bugly.init(getApplicationContext(), appId, false);
                Config.code = appInfo.packageName;
            }

            // Initialize JodaTime
            JodaTimeAndroid.init(this);

            // getUser returns a fresh User rather than null when nothing is stored, so only the
            // cookie test decides here.
            User user = AccountHelper.getUser();
            if (user != null && !Strings.isNullOrEmpty(user.getCookie())) {
                // The provider captures user, so the endpoint keeps returning this object's cookie
                // until something replaces EndpointHolder.endpoint.
                EndpointHolder.endpoint = new EndpointUrlProvider() {
                    @Override
                    public String getUrl() {
                        return user.getCookie();
                    }
                };
            }

            // Sets soldelio_update_show when the stored update code is below 12001. For example, a
            // stored 11500 sets the flag and 12001 does not.
            if (AppPreferences.prefs.hasFlag()) {
                if (12001 > AppPreferences.prefs.getInt("soldelio_update_code"))
                    AppPreferences.prefs.setFlag("soldelio_update_show");
            }

            Utils.init(appContext = getApplicationContext());
            // Offsets top toasts by 64dp in pixels, rounded; at density 2.0 that is 64*2+0.5 =
            // 128.5, cast to 128.
            ToastUtils.setGravity(Gravity.TOP, 0, (int)(Utils.getContext().getResources().getDisplayMetrics().density * 64f + 0.5));

            com.uuzuche.lib_zxing.activity.ZXingLibrary.initDisplayOpinion(this);

            // Called for its side effect: it opens the database and caches the session before any
            // screen asks for it.
            getDaoSession(appContext);

            TraverseReportBuilder.loadReportTemplates(appContext);

            // Only the main process registers the push notification callback; the app's other
            // processes skip it.
            if (isMainProcess()) {
                // 在主进程设置信鸽相关的内容
                XGPushManager.setNotifactionCallback(new XGPushNotifactionCallback() {
                    @Override
                    public void handleNotify(XGNotifaction xGNotifaction) {
                        Logger.i("test", "处理信鸽通知：" + xGNotifaction);
                        String title = xGNotifaction.getTitle();
                        String content = xGNotifaction.getContent();
                        String customContent = xGNotifaction.getCustomContent();

                        xGNotifaction.doNotify();
                    }
                });
            }

            // Both stores read their encrypted records from PrefStore here, so later getters can
            // return cached values.
            SettingsStore.init(this);
            MemberStore.init(this);

            SDKInitializer.initialize(this);
            SDKInitializer.setCoordType(CoordType.BD09LL);

        } catch (Exception e) {
            // Only the exception's text is logged, without its stack trace.
            Logger.e(e.toString(), "");
        }
    }

    /**
     * True only when a running process entry matches both this pid and the package name; the app's
     * secondary processes carry other names.
     */
    private boolean isMainProcess() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Created on the first call with that call's context; contexts passed later are ignored.
     */
    public static BluetoothManager getDeviceManager(Context context) {
        if (deviceManager == null) {
            deviceManager = new BluetoothManager(context);
        }
        return deviceManager;
    }

    /**
     * 当前对接的设备信息
     *
     * @return Instrument
     */
    public static com.soldelio.pocket.database.greendao.entity.Instrument getCurrentEntity() {
        return currentInstrument;
    }

    public static void setCurrentEntity(com.soldelio.pocket.database.greendao.entity.Instrument ins) {
        PocketHub.currentInstrument = ins;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
