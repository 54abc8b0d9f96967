/*
 * Drives the username and password login screen. Setup runs in order: checkIntent loads the saved
 * client id, initViews asks for runtime permissions and wires the text watchers, and initData
 * restores the remembered username. Submitting runs a chain of Rx calls, each subscribed on the io
 * scheduler and observed on the main thread: a server status check, an optional client
 * registration, a fetch of the RSA public key, and an encrypted login request. The fields
 * username, password, clientId and the key parts carry state between those callbacks. Success
 * saves the account, remembers the username, posts events and closes the screen.
 */
package com.soldelio.pocket.ui.account.activity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.SharedPreferencesCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.AppConstants;
import com.soldelio.pocket.AppContext;
import com.soldelio.pocket.R;
import com.soldelio.pocket.account.AccountHelper;
import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.bean.keep.User;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.config.Config;
import com.soldelio.pocket.trade.LoginType;
import com.soldelio.pocket.model.EventPoster;
import com.soldelio.pocket.model.user.UserCache;
import com.soldelio.pocket.network.ApiServices;
import com.soldelio.pocket.ui.account.base.AccountBaseActivity;
import com.soldelio.pocket.util.DialogBuilders;
import com.soldelio.pocket.util.DisplayUtils;
import com.soldelio.pocket.util.PermissionChecker;
import com.soldelio.pocket.util.RsaUtil;
import com.soldelio.social.wechat.WechatUtil;
import com.soldelio.web.sdk.model.export.ClientRef;
import com.soldelio.web.sdk.model.export.RsaKey;
import com.soldelio.web.sdk.model.export.StatusResponse;
import com.soldelio.web.sdk.model.upload.DeviceInfo;
import com.soldelio.web.sdk.model.upload.LoginCredentials;
import com.soldelio.web.sdk.auth.ApiStatusRequest;
import com.soldelio.web.sdk.auth.AuthModulusRequest;
import com.soldelio.web.sdk.auth.LoginRequest;
import com.soldelio.web.sdk.auth.RegisterClientRequest;
import com.soldelio.web.sdk.service.AuthService;
import com.google.common.base.Strings;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Login screen that handles its own clicks, focus changes and global layout, and also implements
 * the Tencent IUiListener callbacks, each of which only dismisses the progress dialog.
 */
public class LoginActivity extends AccountBaseActivity implements View.OnClickListener,
        View.OnFocusChangeListener, ViewTreeObserver.OnGlobalLayoutListener, IUiListener {

    private static final String TAG = LoginActivity.class.getName();
    private static int counter;

    /**
     * Picks the login screen by comparing the literal "standard" with tenant variant names. With
     * the literals shown neither test matches, so the plain LoginActivity opens.
     */
    public static void start(Context context) {
        //进入登录界面
        if ("standard".equals("lddc")) {
            context.startActivity(new Intent(context, LoginTenantLDDCActivity.class));
        } else if ("standard".equals("cki")) {
            context.startActivity(new Intent(context, LoginTenantCKIActivity.class));
        } else {
            context.startActivity(new Intent(context, LoginActivity.class));
        }
    }

    /**
     * Opens this activity directly and skips the variant choice made in start.
     */
    public static void startSelf(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    @BindView(R.id.et_login_username)
    EditText mEtLoginUsername;
    @BindView(R.id.et_login_pwd)
    EditText mEtLoginPwd;
    @BindView(R.id.iv_login_username_del)
    ImageView mIvLoginUsernameDel;
    @BindView(R.id.iv_login_pwd_del)
    ImageView mIvLoginPwdDel;
    @BindView(R.id.tv_login_forget_pwd)
    TextView mTvLoginForgetPwd;
    @BindView(R.id.bt_login_submit)
    Button mBtLoginSubmit;
    @BindView(R.id.bt_login_register)
    Button mBtLoginRegister;
    @BindView(R.id.ly_retrieve_bar)
    LinearLayout mLayBackBar;
    @BindView(R.id.ll_login_pwd)
    LinearLayout mLlLoginPwd;
    @BindView(R.id.ll_login_username)
    LinearLayout mLlLoginUsername;
    @BindView(R.id.iv_login_logo)
    ImageView mIvLoginLogo;

    /**
     * Tapping this view is handled like the register button in onClick and opens registration.
     */
    @BindView(R.id.iv_login_hold_pwd)
    ImageView mIvHoldPwd;

    private AuthService authService;
    /**
     * Created in initViews and used only for the runtime permission request made there.
     */
    RxPermissions rxPermissions;
    Context context;
    /**
     * Default shared preferences, loaded in checkIntent. They give the saved client id and are
     * passed to PermissionChecker after a successful login.
     */
    SharedPreferences sharedPreferences;
    /**
     * The modulus and exponent are filled in by authStatus from the server's key reply and are
     * then used to build the RSA key that encrypts the password.
     */
    String publicKeyModulus = null;
    String publicKeyExponent = null;
    /**
     * Set from the trimmed input fields when submit is pressed, and read later by authStatus once
     * the public key arrives.
     */
    String username = null;
    String password = null;
    /**
     * Empty when no id was saved. An empty value makes the submit flow register this device first
     * and store the returned id here.
     */
    String clientId;
    /**
     * Set to 0 when WeChat login starts. The shown code reads it nowhere else.
     */
    private int loginType;
    /**
     * Requested together in initViews. Login is blocked unless the single combined result grants
     * all of them.
     */
    private String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE};
    /**
     * Stays true until initData has restored the remembered username, so the text watchers skip
     * the initial emissions and that first setText.
     */
    private boolean restoringAccount = true;
    /**
     * Written by the permission callback. The submit handler returns early with a toast while it
     * is false.
     */
    private boolean permissionGranted = false;

    @SuppressLint({"CheckResult", "InputMethodService"})
    @Override
    public final boolean checkIntent(Bundle savedInstanceState) {
        // Reads the client id before the base class checks the intent. An empty default is later
        // treated as "not registered yet".
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        clientId = sharedPreferences.getString("pref_device_client_id", "");
        return super.checkIntent(savedInstanceState);
    }

    @SuppressLint({"CheckResult", "InputMethodService"})
    @Override
    public final void initViews() {


        super.initViews();

        rxPermissions = new RxPermissions(this);
        // RxPermissions emits one Boolean for the whole array, and it is true only when every
        // listed permission is granted.
        rxPermissions.request(permissions)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean granted) {

                        // A denial shows a toast but does not close the screen. Submit keeps
                        // refusing until permissions are granted.
                        LoginActivity.this.permissionGranted = granted;

                        if (!permissionGranted) {
                            ToastUtils.showLong(getString(R.string.permission_tip_contact_exception));
                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

        // Kept as the Context for the dialogs built inside the anonymous observers below.
        context = this;

        authService = ApiServices.createAuthService();

        //监听用户名编辑框
        mEtLoginUsername.setOnFocusChangeListener(this);
        // RxTextView emits the current text when subscribed and then again on each edit. While
        // restoringAccount is true these emissions change nothing.
        RxTextView.textChanges(mEtLoginUsername).subscribe(new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence charSequence) throws Exception {
                if (!restoringAccount) {
                    // Only the delete icon's visibility changes with the username length, because
                    // both branches set the same background.
                    if (charSequence.toString().trim().length() > 0) {
                        mLlLoginUsername.setBackgroundResource(R.drawable.bg_login_input_ok);
                        mIvLoginUsernameDel.setVisibility(View.VISIBLE);
                    } else {
                        mLlLoginUsername.setBackgroundResource(R.drawable.bg_login_input_ok);
                        mIvLoginUsernameDel.setVisibility(View.INVISIBLE);
                    }
                    // The submit button style depends only on whether the trimmed password is
                    // non-empty, not on the username.
                    if (!TextUtils.isEmpty(mEtLoginPwd.getText().toString().trim())) {
                        mBtLoginSubmit.setBackgroundResource(R.drawable.bg_login_submit);
                        mBtLoginSubmit.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        mBtLoginSubmit.setBackgroundResource(R.drawable.bg_login_submit_lock);
                        mBtLoginSubmit.setTextColor(getResources().getColor(R.color.account_lock_font_color));
                    }
                }
            }
        });

        //监听密码编辑框
        mEtLoginPwd.setOnFocusChangeListener(this);
        // Same pattern as the username watcher, but the row background is set only once the
        // password has text, and it is left as is when the password is cleared.
        RxTextView.textChanges(mEtLoginPwd).subscribe(new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence charSequence) throws Exception {
                if (!restoringAccount) {
                    if (charSequence.length() > 0) {
                        mLlLoginPwd.setBackgroundResource(R.drawable.bg_login_input_ok);
                        mIvLoginPwdDel.setVisibility(View.VISIBLE);
                    } else {
                        mIvLoginPwdDel.setVisibility(View.INVISIBLE);
                    }
                    // Shows the "username empty" toast on every password change while the trimmed
                    // username is blank.
                    if (TextUtils.isEmpty(mEtLoginUsername.getText().toString().trim())) {
                        //用户名为空
                        showToastRes(R.string.message_username_null);
                    }
                    if (!TextUtils.isEmpty(mEtLoginPwd.getText().toString().trim())) {
                        mBtLoginSubmit.setBackgroundResource(R.drawable.bg_login_submit);
                        mBtLoginSubmit.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        mBtLoginSubmit.setBackgroundResource(R.drawable.bg_login_submit_lock);
                        mBtLoginSubmit.setTextColor(getResources().getColor(R.color.account_lock_font_color));
                    }
                }
            }
        });

        // Hides the title label inside the bound navigation bar.
        TextView tvTitle = mLayBackBar.findViewById(R.id.tv_navigation_label);

        tvTitle.setVisibility(View.INVISIBLE);


    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_main_login;
    }

    @Override
    public final void initData() {
        super.initData();

        //获取以前的记住的用户名
        SharedPreferences sharedPre = getSharedPreferences("hold_account", MODE_PRIVATE);
        // Returns null when no username was remembered, and setText(null) then leaves the field
        // empty.
        String accountName = sharedPre.getString("holdUsernameKey", null);
        mEtLoginUsername.setText(accountName);
        // Cleared only after the restore, so later edits update the backgrounds, icons and submit
        // button style.
        restoringAccount = false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registered on every resume and removed once in onDestroy. The callback, onGlobalLayout,
        // does nothing.
        mLayBackBar.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both steps are wrapped so that a failure while the activity is being torn down is only
        // logged.
        try {
            KeyboardUtils.hideSoftInput(this);

            mLayBackBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    @SuppressLint("CheckResult")
    @OnClick({R.id.tv_login_forget_pwd, R.id.bt_login_submit, R.id.bt_login_register, R.id.bt_login_tenant, R.id.iv_login_username_del, R.id.iv_login_pwd_del, R.id.ib_navigation_back, R.id.et_login_username, R.id.et_login_pwd, R.id.ib_login_wx, R.id.iv_login_hold_pwd, R.id.lay_login_container})
    @Override
    public void onClick(View view) {
        // Each case is wrapped in its own try/catch, so an exception is logged and does not crash
        // the screen.
        switch (view.getId()) {
            case R.id.tv_login_forget_pwd:
                try {
                    RetrieveActivity.start(activity);
                } catch (Exception e) {
                    Log2.logException(e);
                }
                break;
            // Falls through, so the register button and the hold-password icon both open the first
            // registration step.
            case R.id.bt_login_register:
            case R.id.iv_login_hold_pwd:
                try {
                    RegisterStepOneActivity.start(this);
                } catch (Exception e) {
                    Log2.logException(e);
                }
                break;
            case R.id.bt_login_tenant:
                try {
                    // Uses the same literal comparisons as start, so the general tenant login
                    // screen is launched. This screen then finishes.
                    if ("standard".equals("cki")) {
                        LoginTenantCKIActivity.launch(activity);
                    } else if ("standard".equals("lddc")) {
                        LoginTenantLDDCActivity.launch(activity);
                    } else {
                        LoginTenantActivity.start(activity);
                    }
                    finish();
                } catch (Exception e) {
                    Log2.logException(e);
                }
                break;
            case R.id.bt_login_submit:
                //登陆按钮

                try {
                    // Checks run in this order: permissions, empty fields, network state from
                    // DisplayUtils, username length, admin prefix, then network state again from
                    // NetworkUtils. The first check that fails shows a message and stops.
                    if (!permissionGranted) {
                        ToastUtils.showLong(R.string.permission_denied);
                        return;
                    }
                    // Both values are trimmed, so a password with leading or trailing spaces is
                    // sent without them.
                    username = mEtLoginUsername.getText().toString().trim();
                    password = mEtLoginPwd.getText().toString().trim();

                    if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
                        //密码或者用户名为空
                        showToastRes(R.string.login_input_username_hint_error);
                        return;
                    }
                    if (!DisplayUtils.isNetworkConnected()) {
                        showToastRes(R.string.footer_type_net_error);
                        return;
                    }
                    // Only the username length is checked here. For example, "abc12" (5 chars) is
                    // rejected, while "abc123" (6) and any name up to 20 chars pass.
                    if (username.length() < 6 || username.length() > 20) {
                        //用户名不正确
                        DialogBuilders.buildMessageDialog(context, "", getString(R.string.login_username_6_20)).show();
                        return;
                    }

                    // Any username beginning with "admin@" is refused with a dialog before any
                    // network call is made.
                    if (username.startsWith("admin@")) {
                        //管理员不能使用app
                        DialogBuilders.buildMessageDialog(context, "", getString(R.string.login_admin_forbidden_app)).show();
                        return;
                    }

                    if (!NetworkUtils.isConnected()) {
                        DialogBuilders.buildMessageDialog(context, "", getString(R.string.network_no_internet_connecting)).show();
                        return;
                    }

                    // From here on every failure branch calls dismissProgress, and so does
                    // authStatus once the login reply arrives.
                    showProgress(R.string.login_activity_authenticating);

                    //验证服务器
                    new ApiStatusRequest().call().subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ApiResponse<StatusResponse>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(ApiResponse<StatusResponse> response) {
                            if (response.isSuccess()) {
                                try {
                                    // Only the exact status string "ok" continues. Any other value
                                    // is logged and shown as "cannot connect to server".
                                    if (response.data.status.equals("ok")) {
                                        //验证服务器OK
                                        if (Strings.isNullOrEmpty(clientId)) {
                                            //客户端ID未生成
                                            //生成客户端ID
                                            //获取客户端信息
                                            String manufacturer = DeviceUtils.getManufacturer();
                                            String phoneName = DeviceUtils.getModel();
                                            // Example: manufacturer "samsung" and model "SM-G960F"
                                            // give "Samsung SM-G960F". A model that already starts
                                            // with the manufacturer name is only capitalised.
                                            phoneName = phoneName.startsWith(manufacturer) ? capitalizeWords(phoneName) : capitalizeWords(manufacturer) + " " + phoneName;
                                            String osVersion = String.valueOf(Build.VERSION.SDK_INT);//api等级
                                            String deviceId = DeviceUtils.getAndroidID();
                                            DeviceInfo.Builder builder = DeviceInfo.builder();
                                            builder.deviceName = phoneName;
                                            builder.deviceOs = 4;
                                            builder.osVersion = osVersion;
                                            builder.clientVersion = "12001";
                                            builder.deviceType = 2;
                                            builder.deviceId = deviceId;
                                            DeviceInfo deviceInfo = builder.build();
                                            RegisterClientRequest registerClientRequest = new RegisterClientRequest(deviceInfo);
                                            registerClientRequest.call().subscribeOn(Schedulers.io())
                                                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ApiResponse<ClientRef>>() {
                                                @Override
                                                public void onSubscribe(Disposable d) {

                                                }

                                                @Override
                                                public void onNext(ApiResponse<ClientRef> response) {
                                                    if (response.isSuccess()) {
                                                        // The id from registration replaces the empty value,
                                                        // so authStatus sends it with the login request.
                                                        clientId = response.data.clientId;
                                                        // Nested here so that the key is fetched only after
                                                        // clientId is known. Both key-fetch branches end in
                                                        // authStatus.
                                                        new AuthModulusRequest().call().subscribeOn(Schedulers.io())
                                                                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ApiResponse<RsaKey>>() {
                                                            @Override
                                                            public void onSubscribe(Disposable d) {

                                                            }

                                                            @Override
                                                            public void onNext(ApiResponse<RsaKey> response) {
                                                                LoginActivity.this.authStatus(response);
                                                            }

                                                            @Override
                                                            public void onError(Throwable e) {
                                                                // A transport error while fetching the key shows a
                                                                // "get public key failed" dialog assembled from
                                                                // string fragments.
                                                                DialogBuilders.buildMessageDialog(context, "", getString(R.string.get) + getString(R.string.public_key) + getString(R.string.lost)).show();
                                                                Log2.logException(e);
                                                                dismissProgress();
                                                            }

                                                            @Override
                                                            public void onComplete() {
                                                            }
                                                        });
                                                    } else {
                                                        dismissProgress();
                                                        DialogBuilders.buildMessageDialog(context, "", getString(R.string.register) + getString(R.string.client) + getString(R.string.lost)).show();
                                                    }
                                                }

                                                @Override
                                                public void onError(Throwable e) {
                                                    //注册客户端失败
                                                    Log2.logException(e);
                                                    dismissProgress();
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            DialogBuilders.buildMessageDialog(context, "", getString(R.string.register) + getString(R.string.client) + getString(R.string.lost)).show();
                                                        }
                                                    });

                                                }

                                                @Override
                                                public void onComplete() {
                                                }
                                            });
                                        } else {
                                            // With a saved client id, registration is skipped and
                                            // the key is fetched directly.
                                            new AuthModulusRequest().call().subscribeOn(Schedulers.io())
                                                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ApiResponse<RsaKey>>() {
                                                @Override
                                                public void onSubscribe(Disposable d) {

                                                }

                                                @Override
                                                public void onNext(ApiResponse<RsaKey> response) {
                                                    LoginActivity.this.authStatus(response);
                                                }

                                                @Override
                                                public void onError(Throwable e) {
                                                    DialogBuilders.buildMessageDialog(context, "", getString(R.string.get) + getString(R.string.public_key) + getString(R.string.lost)).show();
                                                    Log2.logException(e);
                                                    dismissProgress();
                                                }

                                                @Override
                                                public void onComplete() {

                                                }
                                            });

                                        }
                                    } else {
                                        // A non-"ok" status is logged as text before the dialog is
                                        // shown.
                                        Log2.logFormatted(response.data.status);
                                        DialogBuilders.buildMessageDialog(context, "", getString(R.string.can_not) + getString(R.string.login) + getString(R.string.comma) + getString(R.string.connecting) + getString(R.string.server)).show();
                                        dismissProgress();
                                    }
                                } catch (Exception e) {
                                    Log2.logException(e);
                                    DialogBuilders.buildMessageDialog(context, "", getString(R.string.can_not) + getString(R.string.login) + getString(R.string.comma) + getString(R.string.connecting) + getString(R.string.server)).show();
                                    dismissProgress();
                                }
                            } else {
                                DialogBuilders.buildMessageDialog(context, "", getString(R.string.can_not) + getString(R.string.login) + getString(R.string.comma) + getString(R.string.connecting) + getString(R.string.server)).show();
                                dismissProgress();
                            }
                        }

                        // A transport failure of the status check is shown as a toast instead of a
                        // dialog.
                        @Override
                        public void onError(Throwable e) {
                            //请求服务器失败
                            ToastUtils.showLong(getString(R.string.can_not) + getString(R.string.login) + getString(R.string.comma) + getString(R.string.connecting) + getString(R.string.server));
                            Log2.logException(e);
                            dismissProgress();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                } catch (Exception e) {
                    Log2.logException(e);
                }
                break;
            case R.id.iv_login_username_del:
                try {
                    // Clearing the field fires the watcher, which hides the delete icon and
                    // restyles the submit button.
                    mEtLoginUsername.setText(null);
                } catch (Exception e) {
                    Log2.logException(e);
                }
                break;
            case R.id.iv_login_pwd_del:
                try {
                    mEtLoginPwd.setText(null);
                } catch (Exception e) {
                    Log2.logException(e);
                }
                break;
            // Moves focus explicitly between the two fields, which in turn fires onFocusChange and
            // swaps which row is activated.
            case R.id.et_login_username:
                try {
                    mEtLoginPwd.clearFocus();
                    mEtLoginUsername.setFocusableInTouchMode(true);
                    mEtLoginUsername.requestFocus();
                } catch (Exception e) {
                    Log2.logException(e);
                }
                break;
            case R.id.et_login_pwd:
                try {
                    mEtLoginUsername.clearFocus();
                    mEtLoginPwd.setFocusableInTouchMode(true);
                    mEtLoginPwd.requestFocus();
                } catch (Exception e) {
                    Log2.logException(e);
                }
                break;
            case R.id.ib_login_wx:
                try {
                    // Starts WeChat authorization. The progress dialog is dismissed as soon as the
                    // request is handed off or fails, not when authorization finishes.
                    showProgress(R.string.login_wechat_hint);

                    loginType = 0;
                    Config.state = LoginType.LOGIN.value;
                    //微信登录
                    WechatUtil.Builder builder = WechatUtil.with(this).setWXid("YOUR_WECHAT_APP_ID");
                    WechatUtil.Callback callback = new WechatUtil.Callback() {
                        @Override
                        public void onError() {
                            dismissProgress();
                            ToastUtils.showLong(R.string.login_hint);
                        }

                        @Override
                        public void onSuccess() {
                            dismissProgress();
                        }
                    };
                    IWXAPI api = builder.createApi();
                    // A null API object is reported through the same error callback as a rejected
                    // send.
                    if (api == null) {
                        callback.onError();
                    } else {
                        SendAuth.Req req = new SendAuth.Req();
                        req.scope = "snsapi_userinfo";
                        req.state = "wechat_login";
                        // sendReq returning true only means the request was dispatched to WeChat.
                        // The callback's onSuccess just dismisses the progress dialog.
                        if (api.sendReq(req)) {
                            callback.onSuccess();
                        } else {
                            callback.onError();
                        }
                    }
                } catch (Exception e) {
                    Log2.logException(e);
                }
                break;
            case R.id.ib_navigation_back:
                //返回
                try {
                    finish();
                } catch (Exception e) {
                    Log2.logException(e);
                }
                break;
            // Tapping the background container hides the soft keyboard.
            case R.id.lay_login_container:
                try {
                    KeyboardUtils.hideSoftInput(this);
                } catch (Exception e) {
                    Log2.logException(e);
                }
                break;
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful result carrying data for request code 5 is consumed here and not passed to
        // the base class. Every other result goes to super.
        if (requestCode == 5 && resultCode == Activity.RESULT_OK && data != null) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onComplete(Object o) {
        dismissProgress();
    }

    @Override
    public final void onError(UiError uiError) {
        dismissProgress();
    }

    @Override
    public final void onCancel() {
        dismissProgress();
    }

    @Override
    public void onGlobalLayout() {
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (view.getId() == R.id.et_login_username) {
            //有焦点
            if (hasFocus) {
                mLlLoginUsername.setActivated(true);
                mLlLoginPwd.setActivated(false);
            }
        } else {
            if (hasFocus) {
                mLlLoginPwd.setActivated(true);
                mLlLoginUsername.setActivated(false);
            }
        }
    }

    /**
     * 处理服务器返回的公钥并登录
     */
    protected void authStatus(ApiResponse<RsaKey> response) {
        // Ends the submit chain. A successful key reply is used to RSA-encrypt the password into
        // hex, which is sent with the username and clientId. A failed reply shows the "get public
        // key failed" dialog.
        if (response.isSuccess()) {
            //获取到RSA公钥
            publicKeyModulus = response.data.modulus;
            publicKeyExponent = response.data.exponent;
            // The public key is built from the modulus and exponent strings the server sent, and
            // the password is the trimmed value captured on submit.
            String encryPassword = RsaUtil.encryptHex(RsaUtil.parsePublicKey(publicKeyModulus, publicKeyExponent), password);
            LoginCredentials credentials = new LoginCredentials();
            credentials.userName = username;
            credentials.userPassword = encryPassword;
            credentials.clientId = clientId;
            // AppConstants.defaultLimit is passed as the fourth argument to the login request.
            new LoginRequest(username, encryPassword, clientId, AppConstants.defaultLimit).call()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ApiResponse<User>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(ApiResponse<User> response) {

                            // Progress is dismissed before checking the reply, so success and
                            // failure both clear it.
                            dismissProgress();
                            if (response.isSuccess()) {
                                //保存相关信息
                                User user = response.data;
                                // The reply counts as a login only if AccountHelper.login reports
                                // that the user was saved. Otherwise a "login exception" toast is
                                // shown.
                                boolean saveState = AccountHelper.login(user);
                                if (saveState) {
                                    KeyboardUtils.hideSoftInput(LoginActivity.this);
                                    AppContext.showLongRes(R.string.login_success_hint);
                                    // RESULT_OK is set before the finish broadcast and before
                                    // finish, so a caller that started this screen for a result
                                    // receives it.
                                    LoginActivity.this.setResult(Activity.RESULT_OK);
                                    //发送广播
                                    sendFinishBroadcast();

                                    // Clears the in-memory user cache after the new account is
                                    // saved.
                                    UserCache.INSTANCE.set(null);

                                    //记住用户名
                                    String holdUsername = mEtLoginUsername.getText().toString().trim();
                                    if (!TextUtils.isEmpty(holdUsername)) {
                                        SharedPreferences sharedPreferences = getSharedPreferences("hold_account", MODE_PRIVATE);
                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                        editor.putString("holdUsernameKey", holdUsername);
                                        SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
                                    }
                                    // Outside the if block this refers to the field holding the
                                    // default preferences, not the hold_account local declared
                                    // above.
                                    PermissionChecker.savePermissionState(sharedPreferences);
                                    PermissionChecker.clearPermissionState(sharedPreferences);

                                    // Both events are posted with code 74 before the activity
                                    // finishes.
                                    EventPoster.postTyped(74);
                                    EventPoster.postBoundCode(74);
                                    finish();
                                } else {
                                    showToastRes(R.string.toast_dlyc);//登陆异常
                                }
                            } else {
                                // A failed login shows the server's own message text in the
                                // dialog.
                                DialogBuilders.buildMessageDialog(context, "", response.message).show();
                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            Log2.logException(e);
                            dismissProgress();
                            DialogBuilders.buildMessageDialog(context, "", getString(R.string.login) + getString(R.string.exception)).show();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });

        } else {
            // No key means no login request, so progress is dismissed here instead of in a login
            // callback.
            dismissProgress();
            DialogBuilders.buildMessageDialog(context, "", getString(R.string.get) + getString(R.string.public_key) + getString(R.string.lost)).show();
        }
    }

    /**
     * Uppercases the first letter of each word. A word starts at the beginning of the text or
     * after whitespace. Empty or null input is returned as is. Non-letters do not use up the flag,
     * so "4k tv" becomes "4K Tv".
     */
    static final String capitalizeWords(String words) {
        if (TextUtils.isEmpty(words)) return words;
        char[] chars = words.toCharArray();
        boolean capitalizeNext = true;
        final StringBuilder phrase = new StringBuilder();
        for (char c : chars) {
            // After a letter has been uppercased it is appended and the loop moves on. The flag is
            // set again only by whitespace.
            if (capitalizeNext && Character.isLetter(c)) {
                phrase.append(Character.toUpperCase(c));
                capitalizeNext = false;
                continue;
            } else if (Character.isWhitespace(c))
                capitalizeNext = true;
            phrase.append(c);
        }

        return phrase.toString();
    }

}
