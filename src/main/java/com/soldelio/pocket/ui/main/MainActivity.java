/*
 * Main screen: it wires a navigation fragment to the content container, asks for camera
 * permission, and on each resume re-checks a logged-in session. It logs out to the login screen
 * when a stored timestamp is more than seven days old or when the server's verify call fails.
 * Settings and team members load through requests subscribed on the io scheduler with results
 * handled on the main thread, and they are fetched again on resume until their stores report
 * loaded or ready. Event codes and activity results are forwarded to the navigation fragment, and
 * back presses pass through registered handlers before an optional press-twice-to-exit rule.
 */
package com.soldelio.pocket.ui.main;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.AppContext;
import com.soldelio.pocket.AppStorage;
import com.soldelio.pocket.R;
import com.soldelio.pocket.account.AccountHelper;
import com.soldelio.pocket.account.MemberStore;
import com.soldelio.pocket.account.SettingsStore;
import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.base.BaseApplication;
import com.soldelio.pocket.common.storage.pref.PrefStore;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.model.EventMessages;
import com.soldelio.pocket.ui.AgreementActivity;
import com.soldelio.pocket.ui.account.activity.LoginActivity;
import com.soldelio.pocket.ui.base.activities.BaseActivity;
import com.soldelio.pocket.ui.main.nav.NavFragment;
import com.soldelio.pocket.ui.main.nav.NavigationButton;
import com.soldelio.pocket.ui.notice.NoticeManager;
import com.soldelio.pocket.util.PermissionChecker;
import com.soldelio.web.sdk.model2.TagList;
import com.soldelio.web.sdk.auth.FunctionRequest;
import com.soldelio.web.sdk.auth.TeamListRequest;
import com.soldelio.web.sdk.auth.VerifyRequest;
import com.luck.picture.lib.permissions.Permission;
import com.luck.picture.lib.permissions.RxPermissions;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.bugly.beta.Beta;
import com.tencent.stat.StatService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class MainActivity extends BaseActivity
        implements NavFragment.NavSelectionListener {
    /**
     * Set true once initViews starts its setup; being static, the value is shared by all instances
     * in the process.
     */
    public static boolean sInitialized = false;
    /**
     * Default shared preferences, assigned in checkIntent; onResume tolerates the field being
     * null.
     */
    SharedPreferences preferences;
    protected PrefStore statsTracker;
    /**
     * Consulted in list order by onBackPressed; the first handler that returns true consumes the
     * press.
     */
    private List<BackPressHandler> backPressHandlers = new ArrayList<>();
    @BindView(R.id.activity_main_ui)
    LinearLayout mMainUi;
    private NavFragment navFragment;
    /**
     * Uptime of the last back press that showed the exit hint; it is 0 until the first such press.
     */
    private long lastBackPressTime;
    long updateIntervalMs = 20000;
    boolean permissionGranted = false;
    // get permission instance
    private RxPermissions permissions;
    /**
     * Permissions requested in initViews; each one gets its own result callback.
     */
    private String[] requiredPermissions = {Manifest.permission.CAMERA};

    @Override
    public final boolean checkIntent(Bundle savedInstanceState) {
        // Assigned before delegating to super, so the field is set whatever super returns.
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        return super.checkIntent(savedInstanceState);
    }

    @Override
    public final void initViews() {
        // Any exception during setup is only logged, so a failure skips the remaining steps, such
        // as the permission request and the agreement check, without crashing the activity.
        try {
            super.initViews();
            sInitialized = true;
            setBackEnabled(false);
            StatService.trackCustomKVEvent(this, "homepage", null);
            FragmentManager fragmentManager = getSupportFragmentManager();
            // The nav fragment comes from the layout. Before its own initViews runs, it is given
            // the fragment manager, the container it fills and this activity as the selection
            // listener.
            navFragment = (NavFragment) fragmentManager.findFragmentById(R.id.fag_nav);
            navFragment.context = this;
            navFragment.fragmentManager = fragmentManager;
            navFragment.containerId = R.id.main_container;
            navFragment.listener = this;
            final FragmentTransaction transaction = navFragment.fragmentManager.beginTransaction();
            // Every fragment the manager already holds, except the nav fragment, is removed.
            // commitNow applies the removal synchronously, before the nav fragment's initViews
            // runs. Nothing is committed when only the nav fragment is present.
            final List<Fragment> allFragments = navFragment.fragmentManager.getFragments();
            if (transaction != null && allFragments != null && allFragments.size() != 0) {
                boolean removedAny = false;
                for (Fragment fragment : allFragments) {
                    if (fragment != navFragment && fragment != null) {
                        transaction.remove(fragment);
                        removedAny = true;
                    }
                }
                if (removedAny) {
                    transaction.commitNow();
                }
            }
            navFragment.initViews(navFragment.mNavMain);

            statsTracker = new PrefStore(activity);
            permissions = new RxPermissions(this); // where this is an Activity or Fragment instance
            // requestEach emits one Permission per requested name. A grant sets permissionGranted,
            // while a denial that may be asked again and a permanent denial each show a different
            // long toast.
            permissions.requestEach(requiredPermissions)
                    .subscribe(new Consumer() {
                        @Override
                        public final void accept(Object o) throws Exception {
                            Permission permission = (Permission) o;
                            if (permission.granted) {
                                // `permission.name` is granted !
                                permissionGranted = true;
                                Log2.logFormatted("testRxPermission CallBack onPermissionsGranted() : " + permission.name + " request granted , to do something...", new Object[0]);
                            } else if (permission.shouldShowRequestPermissionRationale) {
                                // Denied permission without ask never again
                                Log2.logMessage("testRxPermission CallBack onPermissionsDenied() : " + permission.name + "request denied");
                                ToastUtils.showLong("拒绝权限，等待下次询问哦");
                            } else {
                                // Denied permission with ask never again
                                // Need to go to the settings
                                ToastUtils.showLong("拒绝权限，不再弹出询问框，请前往APP应用设置中打开此权限");
                            }
                        }
                    });

            // A missing PREF_AGREEMENT_CONFIRM reads as false, so the agreement screen opens until
            // that flag is stored as true.
            if (!(preferences.getBoolean("PREF_AGREEMENT_CONFIRM", false))) {
                AgreementActivity.start(activity);
            }
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Handles the launching intent; later intents sent to an existing instance arrive through
        // onNewIntent.
        handleIntent(getIntent());
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        try {
            // Only a logged-in user triggers the upgrade check; any exception is printed and
            // otherwise ignored.
            if (AccountHelper.isLoggedIn()) {

                AppStorage.getInstance(this);
                AppStorage.createProperties().getProperty("upload_behavior_time");

                Beta.checkUpgrade(false, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // Intents without an action are ignored; ACTION_NOTICE switches to the me tab, but only
        // once the nav fragment exists.
        if (intent == null || intent.getAction() == null) return;
        if (intent.getAction().equals("ACTION_NOTICE")) {
            if (navFragment != null) navFragment.selectMeTab();
        }
    }


    @Override
    public final void onNavButtonSelected(NavigationButton navigationButton) {
        navigationButton.getFragment();
    }


    @Override
    public final void initData() {
        super.initData();
        AppContext.getBooleanPref("KEY_CHECK_UPDATE");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered; swallowing it lets the push unregistration below still run.
            unregisterReceiver(NoticeManager.getInstance().receiver);
        } catch (IllegalArgumentException exception) {
            // ignore
        }


        XGPushManager.unregisterPush(this);
    }

    @Override
    public void onBackPressed() {
        // Each registered handler gets the press in order, and the loop stops at the first one
        // that returns true.
        for (BackPressHandler handler : backPressHandlers) {
            if (handler.handleBackPressed()) return;
        }

        // With KEY_DOUBLE_CLICK_EXIT off, any unhandled press finishes at once. With it on and the
        // last hint shown at uptime 10000 ms, a press at 11500 ms (1500 < 3000) finishes, while a
        // press at 14000 ms shows the hint again and restarts the window.
        if (BaseApplication.getBooleanPref("KEY_DOUBLE_CLICK_EXIT")) {
            long current = SystemClock.uptimeMillis();
            // first press only shows the hint; a second press within 3 seconds exits
            if ((current - this.lastBackPressTime) >= 3000L) {
                this.lastBackPressTime = current;
                Toast.makeText(this, R.string.tip_double_click_exit, Toast.LENGTH_LONG).show();
                return;
            }
        }
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only successful results reach the nav fragment; results with any other code are dropped
        // here.
        if (resultCode != RESULT_OK) return;
        navFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void forwardActivityResult(int requestCode, int resultCode, Bundle data) {
        // Forwarded bundle results follow the same rule and go to the nav fragment's
        // dispatchResult.
        if (resultCode != RESULT_OK) return;
        navFragment.dispatchResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The session checks run only when logged in, while the settings and member reloads
        // further down run either way.
        if (AccountHelper.isLoggedIn()) {
            // A missing timestamp, or missing preferences, reads as -1 and skips the age check.
            long pref_token_expired = preferences == null ? -1 : preferences.getLong("pref_ac_la_ve", -1);
            // Example: a timestamp from day 0 plus 7 days is before now on day 8, so the user is
            // logged out, the login screen starts and the settings are cleared.
            if (pref_token_expired != -1 && new DateTime(pref_token_expired).plusDays(7).isBeforeNow()) {
                AccountHelper.logoutThen(mMainUi, new Runnable() {
                    @Override
                    public final void run() {
                        LoginActivity.start(activity);
                    }
                });
                SettingsStore.clearSettings();
            } else {
                /**
                 * 验证账户状态
                 */
                PermissionChecker.recordCheck(preferences);
                VerifyRequest request = new VerifyRequest(AccountHelper.getCookie2());
                request.asObservable()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Object o) {
                                ApiResponse<Boolean> verifyResponsePojoApiResponse = (ApiResponse<Boolean>) o;
                                // A failed response or a false result logs out, opens the login
                                // screen and clears the settings; an error delivered to onError
                                // changes nothing.
                                if (!verifyResponsePojoApiResponse.isSuccess() || verifyResponsePojoApiResponse.data.equals(Boolean.FALSE)) {

                                    AccountHelper.logoutThen(mMainUi, new Runnable() {
                                        @SuppressLint("SetTextI18n")
                                        @Override
                                        public final void run() {
                                        }
                                    });
                                    LoginActivity.start(activity);
                                    SettingsStore.clearSettings();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }


            // A second expiry test goes through PermissionChecker and runs after either branch
            // above. When it reports expiry, the same logout path runs; otherwise the check is
            // updated.
            if (PermissionChecker.getExpireTime(preferences) != -1 && PermissionChecker.isExpired(pref_token_expired)) {
                AccountHelper.logoutThen(mMainUi, new Runnable() {
                    @Override
                    public final void run() {
                        LoginActivity.start(activity);
                    }
                });
                SettingsStore.clearSettings();
            } else {
                PermissionChecker.updateCheck(preferences);
            }
        }

        // Settings are fetched on each resume until refreshUserState marks them loaded, so a
        // failed fetch is retried the next time.
        if (!SettingsStore.isLoaded()) {
            refreshUserState();
        }


        // Team members are likewise fetched on each resume until the member store is marked ready.
        if (!MemberStore.isReady()) {
            fetchTeamMembers();
        }

    }


    /**
     * Requests the team list, and members count as ready only when saveMembers returns true. On
     * error the settings-loaded flag is cleared, which also makes the next onResume fetch the
     * settings again.
     */
    private void fetchTeamMembers() {
        TeamListRequest request = new TeamListRequest();
        request.asObservable().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
            @Override
            public void onNext(Object o) {
                if (MemberStore.saveMembers((List) o)) {
                    MemberStore.markReady();
                }
            }

            @Override
            public void onError(Throwable e) {
                SettingsStore.setLoaded(false);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }
        });
    }


    @SuppressLint("CheckResult")
    private void refreshUserState() {
        FunctionRequest functionRequest = new FunctionRequest();
        functionRequest
                .asObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onNext(Object o) {
                        ApiResponse<TagList> tagsPojoApiResponse = (ApiResponse<TagList>) o;
                        if (tagsPojoApiResponse.isSuccess()
                                && SettingsStore.saveSettings(tagsPojoApiResponse.data)) {
                            SettingsStore.setLoaded(true);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });

    }


    /**
     * Returning true consumes the back press and stops onBackPressed before its exit logic.
     */
    public interface BackPressHandler {
        boolean handleBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();

    }


    @Override
    public void onShowMessageEvent(EventMessages.CodeEvent event) {
        // Only code 75 has an effect, reloading the settings; 138 and 139 are matched and ignored,
        // as is any other code.
        switch (event.code) {
            case 138:
                break;
            case 139:
                break;
            case 75:
                refreshUserState();
                break;
        }
    }

    @Override
    public void onShowMessageEvent(EventMessages.TypedEvent event) {
        // Codes 74 and 80 are passed to the nav fragment as successful results with request codes
        // 174 and 175 and an empty intent; code 74 then also reloads the settings and team
        // members. Code 184 reloads team members only, and all other codes do nothing.
        if (event.code == 74 || event.code == 80) {
            int forwardCode = 0;
            if (event.code == 74) {
                forwardCode = 174;
            } else if (event.code == 80) {
                forwardCode = 175;
            }
            navFragment.onActivityResult(forwardCode, RESULT_OK, new Intent());

            if (event.code == 74) {
                refreshUserState();
                fetchTeamMembers();
            }
        } else if (event.code == 184) {
            fetchTeamMembers();
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_main_ui;
    }

}
