/*
 * Drives the tenant login screen: initViews binds the views and listeners, requests permissions
 * and watches the username and password fields, and initData restores the saved username and
 * tenant. Submitting calls login(), which checks the input and starts a chain of Rx requests, each
 * observed on the main thread: server status, then client registration when no client id is
 * stored, then the RSA public key, then the tenant login handled by LoginTenantActivity$15. The
 * observers share state through the activity's fields (username, password, tenantCode, clientId
 * and the key parts), which login() and earlier stages fill in. The failure branches close the
 * wait dialog and show a toast or dialog.
 */
package com.soldelio.pocket.ui.account.activity;

import java.security.interfaces.RSAPublicKey;

import android.Manifest;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.AppConstants;
import com.soldelio.pocket.AppContext;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.model.user.UserCache;
import com.soldelio.pocket.ui.account.base.AccountBaseActivity;
import com.soldelio.pocket.util.DialogBuilders;
import com.soldelio.pocket.util.RsaUtil;
import com.soldelio.web.sdk.auth.ApiStatusRequest;
import com.soldelio.web.sdk.auth.AuthModulusRequest;
import com.soldelio.web.sdk.auth.RegisterClientRequest;
import com.soldelio.web.sdk.auth.TenantLoginRequest;
import com.soldelio.web.sdk.model.export.ClientRef;
import com.soldelio.web.sdk.model.export.RsaKey;
import com.soldelio.web.sdk.model.export.StatusResponse;
import com.soldelio.web.sdk.model.upload.DeviceInfo;
import com.soldelio.web.sdk.model.upload.LoginCredentials;
import com.google.common.base.Strings;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The focus listener serves only the username and password fields, and the global layout listener
 * is attached to the retrieve bar.
 */
public class LoginTenantActivity extends AccountBaseActivity implements View.OnFocusChangeListener, ViewTreeObserver.OnGlobalLayoutListener {

    private static final String TAG = LoginTenantActivity.class.getName();

    /**
     * Passes no extras, because checkIntent reads everything it needs from preferences.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LoginTenantActivity.class);
        context.startActivity(intent);
    }

    private LinearLayout retrieveContainer;
    private LinearLayout loginContainer;
    private ImageButton backButton;
    private TextView navigationLabel;

    private ImageView logoImage;

    protected LinearLayout loginTenantLayout;
    protected EditText tenantEdit;
    private ImageView tenantDelButton;

    private LinearLayout usernameLayout;
    private ImageView usernameIcon;
    EditText usernameEdit;
    private ImageView usernameDelButton;

    private LinearLayout pwdLayout;
    private ImageView pwdIcon;
    EditText pwdEdit;
    private ImageView pwdDelButton;
    private ImageView holdPwdButton;

    protected TextView forgetPwdLabel;
    private Button submitButton;

    private LinearLayout retrieveBar;
    protected TextView forgetTenantLabel;

    protected Button registerButton;
    protected Button personLoginButton;
    protected Button createTenantButton;

    SharedPreferences preferences;
    /**
     * An empty value (the default from checkIntent) makes ServerStatusObserver register the device
     * before it asks for the public key.
     */
    String clientId;

    /**
     * Set by PublicKeyObserver from the server's key response and read only in that same call to
     * build the key.
     */
    String publicKeyModulus = null;
    String publicKeyExponent = null;
    /**
     * Trimmed copies taken by login() on each submit; the observers read these fields rather than
     * the inputs, so edits made while requests run don't change what is sent.
     */
    String username = null;
    String password = null;
    protected String tenantCode = null;
    /**
     * Set to this in initViews and used by the observers as the dialog context, so it is null
     * before initViews runs.
     */
    Context context;

    private static int retryCount = 0;

    /**
     * Loads the default preferences and the stored client id, then returns whatever the base class
     * decides about the bundle.
     */
    @Override
    public final boolean checkIntent(Bundle bundle) {
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        clientId = preferences.getString("pref_device_client_id", "");
        return super.checkIntent(bundle);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_main_login_tenant;
    }


    @Override
    public void initViews() {
        super.initViews();

        retrieveContainer = (LinearLayout) findViewById(R.id.lay_retrieve_container);
        loginContainer = (LinearLayout) findViewById(R.id.lay_login_container);
        backButton = (ImageButton) findViewById(R.id.ib_navigation_back);
        navigationLabel = (TextView) findViewById(R.id.tv_navigation_label);

        logoImage = (ImageView) findViewById(R.id.iv_login_logo);

        loginTenantLayout = (LinearLayout) findViewById(R.id.ll_login_tenant);
        tenantEdit = (EditText) findViewById(R.id.et_login_tenant);
        tenantDelButton = (ImageView) findViewById(R.id.iv_login_tenant_del);

        usernameLayout = (LinearLayout) findViewById(R.id.ll_login_username);
        usernameIcon = (ImageView) findViewById(R.id.iv_login_username_icon);
        usernameEdit = (EditText) findViewById(R.id.et_login_username);

        usernameDelButton = (ImageView) findViewById(R.id.iv_login_username_del);

        pwdLayout = (LinearLayout) findViewById(R.id.ll_login_pwd);
        pwdIcon = (ImageView) findViewById(R.id.iv_login_pwd_icon);
        pwdEdit = (EditText) findViewById(R.id.et_login_pwd);
        pwdDelButton = (ImageView) findViewById(R.id.iv_login_pwd_del);
        holdPwdButton = (ImageView) findViewById(R.id.iv_login_hold_pwd);

        forgetPwdLabel = (TextView) findViewById(R.id.tv_login_forget_pwd);
        submitButton = (Button) findViewById(R.id.bt_login_submit);

        retrieveBar = (LinearLayout) findViewById(R.id.ly_retrieve_bar);

        personLoginButton = (Button) findViewById(R.id.bt_login_person);

        forgetTenantLabel = (TextView) findViewById(R.id.tv_login_forget_tenant);
        // The debouncing listener ignores a second tap that comes before it re-enables itself, so
        // a double tap runs doClick once.
        forgetTenantLabel.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                ToastUtils.showLong(R.string.toast_qlxbdwgly);
            }
        });

        registerButton = (Button) findViewById(R.id.bt_login_register);
        registerButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Register opens the tenant registration via start2 and closes this screen, while
                // createTenantButton below uses start and leaves this screen open.
                RegisterStepOneTenantActivity.start2(hostActivity);
                LoginTenantActivity.this.finish();
            }
        });

        personLoginButton.setOnClickListener(v -> {
            LoginPersonActivity.start(LoginTenantActivity.this);
        });


        createTenantButton = (Button) findViewById(R.id.bt_login_tenant_create);

        createTenantButton.setOnClickListener(v -> {
            RegisterStepOneTenantActivity.start(LoginTenantActivity.this);
        });


        backButton.setOnClickListener(v -> {
            LoginTenantActivity.this.finish();
        });

        usernameEdit.setOnClickListener(v -> {

        });

        pwdEdit.setOnClickListener(v -> {

        });

        forgetPwdLabel.setOnClickListener(v -> {
            RetrievePasswordTenantActivity.start(LoginTenantActivity.this);
        });

        // The text watchers only restyle the submit button and don't disable it, so login() does
        // its own validation on every tap.
        submitButton.setOnClickListener(v -> {
            login();
        });

        // Clearing the text also fires the username watcher, which hides the delete icon again for
        // empty text.
        usernameDelButton.setOnClickListener(v -> {
            usernameEdit.setText("");
            usernameDelButton.setVisibility(View.INVISIBLE);
        });

        pwdDelButton.setOnClickListener(v -> {
            pwdEdit.setText("");
            pwdDelButton.setVisibility(View.INVISIBLE);
        });

        // Tapping empty space in the login container dismisses the soft keyboard.
        loginContainer.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                KeyboardUtils.hideSoftInput(hostActivity);
            }

        });

        // RxPermissions emits one combined Boolean for the whole array, true only when all are
        // granted; errors are ignored, which leaves permissionGranted false.
        permissions = new RxPermissions(this);
        permissions.request(requiredPermissions)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onNext(Boolean value) {
                        LoginTenantActivity.this.permissionGranted = value;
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

        context = this;

        usernameEdit.setOnFocusChangeListener(this);
        // textChanges emits the current text as soon as it subscribes, and since restoring starts
        // true, that first emission is skipped too.
        RxTextView.textChanges(usernameEdit).subscribe(new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence text) throws Exception {
                // text set while restoring the saved account is ignored
                if (!restoring) {
                    // The delete icon depends on the trimmed username, but the submit style below
                    // depends only on whether the trimmed password is empty.
                    if (text.toString().trim().length() > 0) {
                        usernameLayout.setBackgroundResource(R.drawable.bg_login_input_ok);
                        usernameDelButton.setVisibility(View.VISIBLE);
                    } else {
                        usernameLayout.setBackgroundResource(R.drawable.bg_login_input_ok);
                        usernameDelButton.setVisibility(View.INVISIBLE);
                    }
                    // A non-blank password makes the submit button look active whatever the
                    // username holds, and the return skips the locked style.
                    if (!TextUtils.isEmpty(pwdEdit.getText().toString().trim())) {
                        submitButton.setBackgroundResource(R.drawable.bg_login_submit);
                        submitButton.setTextColor(getResources().getColor(R.color.white));
                        return;
                    }
                    submitButton.setBackgroundResource(R.drawable.bg_login_submit_lock);
                    submitButton.setTextColor(getResources().getColor(R.color.account_lock_font_color));
                }
            }
        });

        pwdEdit.setOnFocusChangeListener(this);
        RxTextView.textChanges(pwdEdit).subscribe(new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence text) throws Exception {
                if (!restoring) {
                    // Length is checked untrimmed here, so a password of spaces shows the delete
                    // icon while the submit style below still treats it as empty.
                    if (text.length() > 0) {
                        pwdLayout.setBackgroundResource(R.drawable.bg_login_input_ok);
                        pwdDelButton.setVisibility(View.VISIBLE);
                    } else {
                        pwdDelButton.setVisibility(View.INVISIBLE);
                    }
                    // Every password change while the username is blank shows this toast,
                    // including clearing the password with its delete icon.
                    if (TextUtils.isEmpty(usernameEdit.getText().toString().trim())) {
                        showToastRes(R.string.message_username_null);
                    }
                    if (!TextUtils.isEmpty(pwdEdit.getText().toString().trim())) {
                        submitButton.setBackgroundResource(R.drawable.bg_login_submit);
                        submitButton.setTextColor(getResources().getColor(R.color.white));
                        return;
                    }
                    submitButton.setBackgroundResource(R.drawable.bg_login_submit_lock);
                    submitButton.setTextColor(getResources().getColor(R.color.account_lock_font_color));
                }
            }
        });

        ((TextView) retrieveBar.findViewById(R.id.tv_navigation_label)).setVisibility(View.INVISIBLE);
        // Called last so that overrides see every view bound and every listener above already set.
        initView();
    }

    /** The views under the names the CKI and LDDC variants use. */
    protected ImageView logoView;
    protected View wxLoginView;
    protected Button registerView;
    protected Button submitView;
    protected EditText tenantInput;
    protected TextView forgetTenantView;
    protected TextView tenantHintView;

    /** Run at the end of initViews; the variants hide views and replace listeners here. */
    public void initView() {
        // Most of these only alias views bound in initViews; wxLoginView and tenantHintView are
        // looked up fresh and are null when the layout has no such id.
        logoView = logoImage;
        wxLoginView = findViewById(R.id.ib_login_wx);
        registerView = registerButton;
        submitView = submitButton;
        tenantInput = tenantEdit;
        forgetTenantView = forgetTenantLabel;
        tenantHintView = findViewById(R.id.tv_login_tenant_hint);
    }

    /**
     * Instance initializers run at construction, so this array is ready when initViews passes it
     * to the request; INTERNET and ACCESS_NETWORK_STATE are normal permissions that Android grants
     * at install.
     */
    private String[] requiredPermissions = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.GET_ACCOUNTS};

    RxPermissions permissions;

    /**
     * Restores the username and tenant that handleLoginSuccess saved in "hold_account"; with
     * nothing saved both are null, and setText(null) leaves the field empty.
     */
    @Override
    public void initData() {
        super.initData();

        SharedPreferences accountPref = getSharedPreferences("hold_account", Context.MODE_PRIVATE);

        String username = accountPref.getString("holdTenantUsernameKey", null);
        String tenant = accountPref.getString("holdTenantKey", null);

        usernameEdit.setText(username);
        tenantEdit.setText(tenant);

        // Clearing the flag only now keeps the watchers from reacting to the restored text above.
        restoring = false;
    }

    /**
     * Starts true and is cleared once by initData, so the text watchers do nothing until the saved
     * account is restored.
     */
    private boolean restoring = true;

    @Override
    public void onResume() {
        super.onResume();
        // The listener is added on every resume, its callback does nothing, and onDestroy removes
        // it.
        retrieveBar.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hiding the keyboard and removing the listener are wrapped so an exception during
        // teardown is only logged.
        try {
            KeyboardUtils.hideSoftInput(this);
            retrieveBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    boolean permissionGranted = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful result for request code 5 that carries data is swallowed, and every other
        // result goes to the base class.
        if (requestCode == 5 && resultCode == Activity.RESULT_OK && data != null) {
            // consumed here, not passed on to the base class
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Registered on both fields, so any view id other than the username counts as the password;
     * only gaining focus switches the activated layout, and losing focus changes nothing.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.getId() == R.id.et_login_username) {
            if (hasFocus) {
                usernameLayout.setActivated(true);
                pwdLayout.setActivated(false);
            }
        } else {
            if (hasFocus) {
                pwdLayout.setActivated(true);
                usernameLayout.setActivated(false);
            }
        }
    }

    /**
     * Uppercases the first letter after the start or after whitespace and leaves the rest as is;
     * non-letters keep the flag set, so "maker x1" becomes "Maker X1" and "8pro" becomes "8Pro".
     * Null or empty input is returned unchanged.
     */
    static String capitalizeWords(String source) {
        if (TextUtils.isEmpty(source)) {
            return source;
        }
        char[] array = source.toCharArray();
        StringBuilder sb = new StringBuilder();
        boolean capitalizeNext = true;
        for (char c : array) {
            if (capitalizeNext && Character.isLetter(c)) {
                sb.append(Character.toUpperCase(c));
                capitalizeNext = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }
            sb.append(c);
        }
        return sb.toString();
    }

    void showLoginErrorToast() {
        showToastRes(R.string.toast_dlyc);
    }

    /**
     * Called by LoginTenantActivity$15 only after AccountHelper.login succeeds. It saves the
     * tenant that login() captured, not the field's current text, and only when the username field
     * isn't blank; apply writes in the background.
     */
    void handleLoginSuccess() {
        KeyboardUtils.hideSoftInput(this);
        AppContext.showToast(R.string.login_success_hint);
        setResult(Activity.RESULT_OK);
        onLoginSuccess();
        UserCache.INSTANCE.set(null);
        String visitUsername = usernameEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(visitUsername)) {
            SharedPreferences.Editor editor = getSharedPreferences("hold_account", Context.MODE_PRIVATE).edit();
            editor.putString("holdTenantUsernameKey", visitUsername).putString("holdTenantKey", tenantCode);
            SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
        }
    }

    /**
     * The checks run in order: network, then all three fields non-blank, then a username of 3 to
     * 20 characters inclusive, then the admin prefix. A two-character name gets the length toast,
     * and a blank tenant gets the input hint.
     */
    private void login() {
        username = usernameEdit.getText().toString().trim();
        password = pwdEdit.getText().toString().trim();
        tenantCode = tenantEdit.getText().toString().trim();
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showLong(getString(R.string.network_no_internet_connecting));
            return;
        }
        if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(username) && !TextUtils.isEmpty(tenantCode)) {
            if (username.length() >= 3 && username.length() <= 20) {
                // The literal comparison never matches, so any username starting with "admin" is
                // refused before a request is sent.
                if (!"standard".equals("lddc") && username.startsWith("admin")) {
                    ToastUtils.showLong(getString(R.string.login_admin_forbidden_app));
                    return;
                }
                // The wait dialog stays up until a later stage of the request chain hides it.
                showWaitDialog(R.string.login_activity_authenticating);
                new ApiStatusRequest().request()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerStatusObserver(this));
                return;
            }
            ToastUtils.showLong(getString(R.string.login_username_6_20));
            return;
        }
        showToastRes(R.string.login_input_username_tenant_hint_error);
    }

    /**
     * The first stage: it checks the server status and then goes either to client registration or
     * straight to the public-key request.
     */
    static final class ServerStatusObserver implements Observer<ApiResponse<StatusResponse>> {
        final LoginTenantActivity activity;

        ServerStatusObserver(LoginTenantActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onSubscribe(Disposable disposable) {}

        @Override
        public final void onNext(ApiResponse<StatusResponse> response) {
            if (response.isSuccess()) {
                try {
                    // A null data or status throws here and is caught below, ending in onError's
                    // toast and hidden dialog.
                    if (!response.data.status.equals("ok")) {
                        Log2.logFormatted(response.data.status, new Object[0]);
                        DialogBuilders.buildMessageDialog(activity.context, "", activity.getString(R.string.can_not) + activity.getString(R.string.login) + activity.getString(R.string.comma) + activity.getString(R.string.connecting) + activity.getString(R.string.server)).show();
                        activity.hideWaitDialog();
                        return;
                    } 
                    // Both branches end in the public-key request, and registration only adds a
                    // step that fills activity.clientId first.
                    if (Strings.isNullOrEmpty(activity.clientId)) {
                        // the device has no client id yet, register it first
                        String manufacturer = DeviceUtils.getManufacturer();
                        // Matching is case-sensitive: maker "maker" with model "maker x1" gives
                        // "Maker X1", but model "Maker x1" doesn't match and gives "Maker Maker
                        // x1".
                        String model = DeviceUtils.getModel();
                        String deviceName;
                        if (model.startsWith(manufacturer)) {
                            deviceName = LoginTenantActivity.capitalizeWords(model);
                        } else {
                            deviceName = LoginTenantActivity.capitalizeWords(manufacturer) + " " + model;
                        } 
                        // The API level is sent as a decimal string, for example "28".
                        String osVersion = String.valueOf(Build.VERSION.SDK_INT);
                        String androidId = DeviceUtils.getAndroidID();
                        // deviceOs, clientVersion and deviceType are fixed values sent with every
                        // registration, and the Android ID serves as deviceId.
                        DeviceInfo.Builder builder = DeviceInfo.newBuilder();
                        builder.deviceName = deviceName;
                        builder.deviceOs = 4;
                        builder.osVersion = osVersion;
                        builder.clientVersion = "12001";
                        builder.deviceType = 2;
                        builder.deviceId = androidId;
                        DeviceInfo deviceInfo = builder.build();
                        (new RegisterClientRequest(deviceInfo)).request().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ClientRegistrationObserver(this));
                    } else {
                        (new AuthModulusRequest()).request().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new PublicKeyObserver(activity));
                    } 
                } catch (Exception e) {
                    // Routes any exception from the stage above to onError, which shows a toast,
                    // logs it and closes the wait dialog.
                    onError(e);
                }
            } else {
                // A failed status call shows a toast, while a status other than "ok" above shows a
                // dialog.
                ToastUtils.showLong((activity.getString(R.string.can_not) + activity.getString(R.string.login) + activity.getString(R.string.comma) + activity.getString(R.string.connecting) + activity.getString(R.string.server)));
                activity.hideWaitDialog();
            } 
        }

        @Override
        public final void onError(Throwable throwable) {
            ToastUtils.showLong((activity.getString(R.string.can_not) + activity.getString(R.string.login) + activity.getString(R.string.comma) + activity.getString(R.string.connecting) + activity.getString(R.string.server)));
            Log2.logException(throwable);
            activity.hideWaitDialog();
        }

        @Override
        public final void onComplete() {}
    }

    /**
     * Holds the ServerStatusObserver only to reach the activity through it.
     */
    static final class ClientRegistrationObserver implements Observer<ApiResponse<ClientRef>> {
        final ServerStatusObserver parent;

        ClientRegistrationObserver(ServerStatusObserver parent) {
            this.parent = parent;
        }

        @Override
        public final void onSubscribe(Disposable d) {}

        @Override
        public final void onNext(ApiResponse<ClientRef> value) {
            if (value.isSuccess()) {
                // The new id lives only in the activity field, where PublicKeyObserver and the
                // login request read it.
                this.parent.activity.clientId = value.data.clientId;
                (new AuthModulusRequest()).request().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new PublicKeyObserver(this.parent.activity));
            } else {
                this.parent.activity.hideWaitDialog();
                // The observer already runs on the main thread via observeOn, so runOnUiThread
                // runs the dialog right away.
                this.parent.activity.runOnUiThread(new RegistrationFailureDialog(this));
            }
        }

        @Override
        public final void onError(Throwable e) {
            Log2.logException(e);
            this.parent.activity.hideWaitDialog();
            this.parent.activity.runOnUiThread(new RegistrationFailureDialog(this));
        }

        @Override
        public final void onComplete() {}
    }

    /**
     * Reaches the activity through two parent links to show the registration failure dialog.
     */
    static final class RegistrationFailureDialog implements Runnable {
        final ClientRegistrationObserver parent;

        RegistrationFailureDialog(ClientRegistrationObserver parent) {
            this.parent = parent;
        }

        @Override
        public final void run() {
            DialogBuilders.buildMessageDialog(this.parent.parent.activity.context, "", this.parent.parent.activity.getString(R.string.register) + this.parent.parent.activity.getString(R.string.client) + this.parent.parent.activity.getString(R.string.lost)).show();
        }
    }

    /**
     * The third stage: it turns the key parts into an RSA public key, encrypts the password and
     * sends the tenant login, whose result LoginTenantActivity$15 handles.
     */
    static final class PublicKeyObserver implements Observer<ApiResponse<RsaKey>> {
        final LoginTenantActivity activity;

        PublicKeyObserver(LoginTenantActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onSubscribe(Disposable disposable) {}

        @Override
        public final void onNext(ApiResponse<RsaKey> response) {
            if (response.isSuccess()) {
                activity.publicKeyModulus = response.data.modulus;
                activity.publicKeyExponent = response.data.exponent;
                // Builds the key from the modulus and exponent strings, and the encrypted string,
                // not the plain password, is what the login request sends.
                RSAPublicKey publicKey = RsaUtil.parsePublicKey(activity.publicKeyModulus, activity.publicKeyExponent);
                String encrypted = RsaUtil.encryptHex(publicKey, activity.password);
                LoginCredentials loginCredentials = new LoginCredentials();
                loginCredentials.userName = activity.username;
                loginCredentials.userPassword = encrypted;
                loginCredentials.clientId = activity.clientId;
                (new TenantLoginRequest(activity.tenantCode, activity.username, encrypted, activity.clientId, AppConstants.defaultLimit)).request().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new LoginTenantActivity$15(activity));
            } else {
                // When the key request fails, the dialog is shown before the wait dialog is
                // hidden; onError below does the same and also logs.
                DialogBuilders.buildMessageDialog(activity.context, "", activity.getString(R.string.get) + activity.getString(R.string.public_key) + activity.getString(R.string.lost)).show();
                activity.hideWaitDialog();
            }
        }

        @Override
        public final void onError(Throwable throwable) {
            DialogBuilders.buildMessageDialog(activity.context, "", activity.getString(R.string.get) + activity.getString(R.string.public_key) + activity.getString(R.string.lost)).show();
            Log2.logException(throwable);
            activity.hideWaitDialog();
        }

        @Override
        public final void onComplete() {}
    }
}
