/*
 * Keeps the logged-in User for the process: it is loaded lazily from ObjectStore, cached in one
 * static helper and saved back on login. The login methods persist the user with up to ten
 * retries. Once a save succeeds, they point EndpointHolder at the user's cookie and refresh
 * notices. Logout clears memory and storage, blanks the endpoint and broadcasts a local LOGOUT
 * action. init2 must run first, because saveUser, login and logout use the instance without a null
 * check.
 */
package com.soldelio.pocket.account;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import com.soldelio.pocket.bean.keep.User;
import com.soldelio.pocket.common.cache.ObjectStore;
import com.soldelio.pocket.network.ApiClient;
import com.soldelio.pocket.ui.notice.NoticeManager;
import com.soldelio.pocket.ui.notice.NoticeServer;
import com.soldelio.pocket.util.LogUtil;
import com.soldelio.web.api.EndpointHolder;
import com.soldelio.web.api.EndpointUrlProvider;
import com.google.common.base.Strings;

import okhttp3.Headers;

/**
 * 帐户管理类
 */
public final class AccountHelper {

    private static final String TAG = "a";

    @SuppressLint("StaticFieldLeak")
    private static AccountHelper instance;

    private Application application;

    private User user;

    private AccountHelper(Application application) {
        this.application = application;
    }

    /**
     * The first call only stores the application; later calls keep the helper and reload the user
     * from storage, replacing the cached one.
     */
    public static void init2(Application application) {
        if (instance == null) {
            instance = new AccountHelper(application);
        } else {
            instance.user = ObjectStore.load(instance.application, User.class);
            LogUtil.log(TAG, "init reload:" + instance.user);
        }
    }

    /**
     * 获取登录状态
     */
    public static boolean isLoggedIn() {
        // Both getters fall back to empty strings, so a user with no id or no cookie counts as
        // logged out.
        return !Strings.isNullOrEmpty(getUserId()) && !TextUtils.isEmpty(getCookie2());
    }

    /**
     * 获取Cookie
     */
    public static String getCookie2() {
        String cookie = getUser().getCookie();
        return cookie == null ? "" : cookie;
    }

    /**
     * 获取登录用户id
     */
    public static String getUserId() {
        return getUser().getId() != null ? getUser().getId() : "";
    }

    /**
     * 获取用户信息
     */
    public synchronized static User getUser() {
        // Before init2, each call returns a new throwaway User, so changes made to it are not
        // kept.
        if (instance == null) {
            LogUtil.error("AccountHelper instances is null, you need call init() method.");
            return new User();
        }
        // A load failure is ignored. The empty User created below then stands in and is cached, so
        // storage is not read again until init2 or clearUser resets it.
        try {
            if (instance.user == null)
                instance.user = ObjectStore.load(instance.application, User.class);
        } catch (Exception e) {
        }
        if (instance.user == null)
            instance.user = new User();
        return instance.user;
    }

    /**
     * 保存用户信息
     */
    public static boolean saveUser(User user) {
        // A user saved without a cookie inherits the cached user's cookie, unless it is the cached
        // object itself.
        if (user == null) return false;
        if (TextUtils.isEmpty(user.getCookie())) {
            if (getUser() != user)
                user.setCookie(getUser().getCookie());
        }
        // The cache is updated before the write, so it holds user even when ObjectStore.save
        // reports failure.
        instance.user = user;
        return ObjectStore.save(instance.application, user);
    }

    /**
     * 退出登陆时清空用户信息
     */
    private static void clearUser() {
        if (instance == null) return;
        instance.user = null;
        ObjectStore.clear(instance.application, User.class);
    }

    /**
     * 更新用户Authorization头
     */
    public static boolean loginWithHeaders(User user, Headers headers) {
        String authorization = ApiClient.getAuthorization(headers);
        // Authorization values shorter than six characters are rejected without saving; a
        // five-character value, for example, returns false.
        if (TextUtils.isEmpty(authorization) || authorization.length() < 6) {
            return false;
        }
        LogUtil.log(TAG, "login:" + user);
        user.setCookie(authorization);
        boolean saveUser_ = saveUser(user);
        // Allows up to ten retries 100 ms apart after the first attempt, so at most eleven saves
        // and about one second of sleep on the calling thread.
        int i = 10;
        // 重试
        while (!saveUser_ && i-- > 0) {
            SystemClock.sleep(100);
            saveUser_ = saveUser(user);
        }
        if (saveUser_) {
            // The endpoint reads user's cookie on every call, so later edits to that object's
            // cookie change what it returns.
            EndpointHolder.endpoint = new EndpointUrlProvider() {
                @Override
                public String getUrl() {
                    return user.getCookie();
                }
            };
            NoticeManager.update(instance.application);
        }
        return saveUser_;
    }

    /**
     * Works like loginWithHeaders but keeps whatever cookie user already has; a null user returns
     * false after eleven failed saves.
     */
    public static boolean login(User user) {
        boolean saveUser_ = saveUser(user);
        int i = 10;
        // 重试
        while (!saveUser_ && i-- > 0) {
            SystemClock.sleep(100);
            saveUser_ = saveUser(user);
        }
        if (saveUser_) {
            EndpointHolder.endpoint = new EndpointUrlProvider() {
                @Override
                public String getUrl() {
                    return user.getCookie();
                }
            };
            NoticeManager.update(instance.application);
        }
        return saveUser_;
    }

    /**
     * 退出登录
     */
    public static void logoutThen(View view, Runnable next) {
        // Clears the user first, then polls storage every 200 ms on the view's thread until no
        // user with an id is read back; only then does it broadcast the logout and run next.
        clearUser();
        EndpointHolder.endpoint = new EndpointUrlProvider() {
            @Override
            public String getUrl() {
                return "";
            }
        };
        // 等待用户信息清除后再通知
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Removes this runnable's pending posts before deciding, so at most one poll is
                // queued at a time.
                view.removeCallbacks(this);
                User user = ObjectStore.read(instance.application, User.class);
                if (user == null || Strings.isNullOrEmpty(user.getId())) {
                    broadcastLogout(instance.application);
                    next.run();
                } else {
                    view.postDelayed(this, 200);
                }
            }
        }, 200);
    }

    /**
     * 退出登录
     */
    public static void logout() {
        clearUser();
        EndpointHolder.endpoint = new EndpointUrlProvider() {
            @Override
            public String getUrl() {
                return "";
            }
        };
        // Checks storage only once; if a user with an id is still read back, no logout broadcast
        // is sent.
        User user = ObjectStore.read(instance.application, User.class);
        if (user == null || Strings.isNullOrEmpty(user.getId()))
            AccountHelper.broadcastLogout(instance.application);
    }

    /**
     * Cancels the notice with the fixed id and stops the notice server. The LOGOUT intent then
     * goes through LocalBroadcastManager, so only receivers registered in this process get it.
     */
    private static void broadcastLogout(Application application) {
        NoticeManager.cancel(application, 69905);

        NoticeServer.stop(application);

        // 发送本地广播
        Intent intent = new Intent("com.soldelio.pocket.action.LOGOUT");
        LocalBroadcastManager.getInstance(application).sendBroadcast(intent);
    }

}
