/*
 * Runs the first registration screen, where the user enters a tenant code, a phone number and an
 * SMS code. Tapping the SMS button checks the phone and tenant locally and asks the auth service
 * whether the phone may register. Only after that does it start a 60-second countdown and request
 * the SMS; the button's tag and countDownTimer carry that countdown state between callbacks.
 * Submitting checks the SMS code with the server and, on success, opens step two with the returned
 * PhoneToken and the tenant code. Text watchers keep phoneValid and the submit button's locked or
 * unlocked look in step, and a layout listener registered in onResume shrinks the logo while the
 * keyboard is shown.
 */
package com.soldelio.pocket.ui.account.activity;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.R;
import com.soldelio.pocket.auth.model.PhoneToken;
import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.network.ApiClient;
import com.soldelio.pocket.ui.account.base.AccountBaseActivity;
import com.soldelio.pocket.util.DisplayUtils;
import com.soldelio.pocket.util.ParseUtils;
import com.soldelio.pocket.util.text.RegexUtils;
import com.soldelio.web.sdk.service.AuthService;
import com.google.common.base.Strings;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// 注册第一步 -> 手机号设置
public class RegisterStepOneTenantActivity extends AccountBaseActivity implements View.OnFocusChangeListener, ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Logo size captured just before the collapse animation starts, so the expand animation in
     * onGlobalLayout can grow back to it; by then the live size is 0.
     */
    private int savedLogoHeight;
    private int savedLogoWidth;
    /**
     * Set only by the username text watcher from RegexUtils.isPhoneNumber. The SMS and submit
     * paths both read it, so it reflects the field as of its last edit.
     */
    boolean phoneValid;

    /**
     * The running SMS countdown, replaced on each new send. Error paths call onFinish then cancel
     * on it to reset the button at once, and onDestroy cancels it so no tick touches views
     * afterwards.
     */
    CountDownTimer countDownTimer;

    /**
     * Becomes 1 when an SMS send starts and 2 when a verification submit starts. The SMS send
     * failure handler resets the countdown only while it is still 1.
     */
    int requestStage = 1;

    /**
     * Launches this screen with no extras. Being static, it is hidden rather than overridden by a
     * subclass's own start, so calls through this class always open this screen.
     */
    public static void start2(Context context) {
        Intent starter = new Intent(context, RegisterStepOneTenantActivity.class);
        context.startActivity(starter);
    }

    /**
     * Same as start2; kept under this name so callers and the subclass can each expose their own
     * start.
     */
    public static void start(Context context) {
        start2(context);
    }

    protected ImageButton backButton;
    protected TextView labelView;

    protected LinearLayout container;
    protected ImageView logoView;
    protected LinearLayout tenantLayout;

    protected EditText tenantInput;
    protected ImageView tenantClearButton;
    protected LinearLayout phoneLayout;
    protected ImageView usernameIcon;
    protected EditText usernameInput;
    protected ImageView usernameClearButton;
    protected LinearLayout smsCodeLayout;
    protected ImageView authCodeIcon;
    protected EditText authCodeInput;
    protected TextView smsButton;
    protected Button submitButton;
    protected LinearLayout retrieveBar;

    /**
     * Read again from tenantInput at each SMS or submit tap rather than kept in step while typing.
     */
    protected String tenantCode;

    /**
     * Final, so the subclass shares this layout and its view ids.
     */
    @Override
    public final int getLayoutId() {
        return R.layout.activity_main_register_step_one_tenant;
    }

    /**
     * Created near the end of initViews; the click handlers touch it only when tapped, which is
     * after initViews has returned.
     */
    AuthService authService;

    /**
     * Looks up every view first, because the listeners below capture these fields. The subclass
     * changes the tenant row only after this returns.
     */
    @Override
    public void initViews() {
        super.initViews();
        container = findViewById(R.id.lay_register_one_container);
        backButton = findViewById(R.id.ib_navigation_back);
        labelView = findViewById(R.id.tv_navigation_label);
        logoView = findViewById(R.id.iv_login_logo);

        tenantLayout = findViewById(R.id.ll_register_tenant);
        tenantInput = findViewById(R.id.et_register_tenant);
        tenantClearButton = findViewById(R.id.iv_login_register_del);
        phoneLayout = findViewById(R.id.ll_register_phone);
        usernameIcon = findViewById(R.id.iv_register_username_icon);
        usernameInput = findViewById(R.id.et_register_username);
        usernameClearButton = findViewById(R.id.iv_register_username_del);
        smsCodeLayout = findViewById(R.id.ll_register_sms_code);
        authCodeIcon = findViewById(R.id.iv_register_auth_code_icon);
        authCodeInput = findViewById(R.id.et_register_auth_code);
        smsButton = findViewById(R.id.tv_register_sms_call);
        submitButton = findViewById(R.id.bt_register_submit);
        retrieveBar = findViewById(R.id.ly_retrieve_bar);

        backButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                finish();
            }
        });

        smsButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The SMS flow checks the phone with ParseUtils, then the tenant, showing a toast
                // and stopping at the first failure, before any network call.
                final String phone = usernameInput.getText().toString().trim();
                if (!ParseUtils.isValidPhone(phone)) {
                    ToastUtils.showLong(R.string.toast_input_right_phone);
                    return;
                }
                tenantCode = tenantInput.getText().toString().trim();
                if (Strings.isNullOrEmpty(tenantCode)) {
                    ToastUtils.showLong(R.string.toast_input_right_tenant);
                    return;
                }

                // 检测是否可以注册
                authService.checkPhoneCanRegister(phone, tenantCode).enqueue(new Callback<ApiResponse<Void>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<Void>> call, Response<ApiResponse<Void>> response) {
                        // Any unexpected failure here, such as a missing body on a 2xx response,
                        // is only logged, so the user sees no toast.
                        try {
                            if (response.isSuccessful()) {
                                ApiResponse<Void> resp = response.body();
                                if (resp.isSuccess()) {
                                    // phoneValid comes from the text watcher's regex check, not
                                    // ParseUtils; if it is false the permission result is dropped
                                    // without a message.
                                    if (!phoneValid) {
                                        return;
                                    }
                                    // Connectivity is checked only after permission is granted,
                                    // just before the countdown and the send.
                                    if (DisplayUtils.isNetworkAvailable()) {
                                        // A null tag means no countdown is running; while one
                                        // runs, another tap only shows the wait hint.
                                        if (smsButton.getTag() == null) {
                                            requestStage = 1;
                                            smsButton.setAlpha(0.6f);
                                            smsButton.setTag(true);
                                            // 60 s in total, ticking each second. At
                                            // millisUntilFinished 42300 the button reads the hint
                                            // followed by (42), because integer division drops the
                                            // fraction.
                                            countDownTimer = new CountDownTimer(60000, 1000) {
                                                @SuppressLint("DefaultLocale")
                                                @Override
                                                public void onTick(long millisUntilFinished) {
                                                    smsButton.setText(String.format("%s%s%d%s", getResources().getString(R.string.register_sms_hint), "(", millisUntilFinished / 1000, ")"));
                                                }

                                                @Override
                                                public void onFinish() {
                                                    // Clearing the tag allows sending again and lets the
                                                    // phone text watcher show the button at full
                                                    // opacity.
                                                    smsButton.setTag(null);
                                                    smsButton.setText(getResources().getString(R.string.register_sms_hint));
                                                    smsButton.setAlpha(1.0f);
                                                }
                                            };
                                            countDownTimer.start();
                                            {
                                                // The phone is read from the field again, so an edit
                                                // made while the permission request was in flight is
                                                // the number that gets the SMS.
                                                final String phone = usernameInput.getText().toString().trim();
                                                authService.sendSMS(phone, 1, tenantCode).enqueue(new Callback<ApiResponse<Void>>() {
                                                    @Override
                                                    public void onResponse(Call<ApiResponse<Void>> call, Response<ApiResponse<Void>> response) {
                                                        try {
                                                            if (response.isSuccessful()) {
                                                                ApiResponse<Void> resp = response.body();
                                                                if (resp.isSuccess()) {
                                                                    showToastRes(R.string.send_sms_code_success_hint);
                                                                    // Clears any earlier code so the user types the
                                                                    // newly sent one.
                                                                    authCodeInput.setText(null);
                                                                } else {
                                                                    // Any failure reply marks the phone row as an error
                                                                    // and shows the server's message before the
                                                                    // code-specific handling.
                                                                    phoneLayout.setBackgroundResource(R.drawable.bg_login_input_error);
                                                                    showMessage(resp.message);
                                                                    switch (resp.code) {
                                                                        // Code 0 also ends the countdown early, so another
                                                                        // SMS can be requested at once.
                                                                        case 0: {
                                                                            if (countDownTimer != null) {
                                                                                countDownTimer.onFinish();
                                                                                countDownTimer.cancel();
                                                                            }
                                                                            break;
                                                                        }
                                                                        case 10125: {
                                                                            phoneLayout.setBackgroundResource(R.drawable.bg_login_input_error);
                                                                            break;
                                                                        }
                                                                    }
                                                                }
                                                            } else {
                                                                // A non-2xx reply leaves the countdown running and
                                                                // only flags the row and shows a generic toast.
                                                                phoneLayout.setBackgroundResource(R.drawable.bg_login_input_error);
                                                                showToastRes(R.string.req_msg_failed);
                                                            }
                                                        } catch (Exception e) {
                                                            phoneLayout.setBackgroundResource(R.drawable.bg_login_input_error);
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure(Call<ApiResponse<Void>> call, Throwable t) {
                                                        // If a submit started in the meantime (stage 2), the
                                                        // countdown is left running; otherwise it is reset
                                                        // so the user can retry.
                                                        if (requestStage == 1) {
                                                            if (countDownTimer != null) {
                                                                countDownTimer.onFinish();
                                                                countDownTimer.cancel();
                                                            }
                                                        }
                                                        showRequestError(t);
                                                    }
                                                });
                                            }
                                        } else {
                                            showToastRes(R.string.register_sms_wait_hint);
                                        }
                                    } else {
                                        showToastRes(R.string.tip_network_error);
                                    }
                                } else {
                                    ToastUtils.showLong(resp.message);
                                }
                            } else {
                                ToastUtils.showLong(R.string.req_msg_failed);
                            }
                        } catch (Exception e) {
                            Log2.logException(e);
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<Void>> call, Throwable t) {
                        ToastUtils.showLong(R.string.req_msg_failed);
                    }
                });
            }
        });

        usernameClearButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The username watcher then hides this button and recomputes phoneValid as false.
                usernameInput.setText(null);
            }
        });

        submitButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The submit button is only restyled, never disabled, so the phone and code checks
                // are repeated here and a tap that fails them is ignored without a message.
                String smsCode = authCodeInput.getText().toString().trim();
                if (!phoneValid || TextUtils.isEmpty(smsCode)) return;

                tenantCode = tenantInput.getText().toString().trim();

                // An empty tenant is also ignored without a toast, unlike the SMS path.
                if (TextUtils.isEmpty(tenantCode)) return;

                // 如果没有连接网络
                if (!DisplayUtils.isNetworkAvailable()) {
                    showToastRes(R.string.tip_network_error);
                    return;
                }

                // Marks that verification has started, which stops a late SMS-send failure from
                // resetting the countdown.
                requestStage = 2;
                // 进行短信验证
                final String phone = usernameInput.getText().toString().trim();
                authService.checkSMS(phone, 1, smsCode, tenantCode).enqueue(new Callback<ApiResponse<PhoneToken>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<PhoneToken>> call, Response<ApiResponse<PhoneToken>> response) {
                        try {
                            if (response.isSuccessful()) {
                                ApiResponse<PhoneToken> resp = response.body();
                                if (resp.isSuccess()) {
                                    PhoneToken phoneToken = resp.data;
                                    // Verified: end the countdown so the button is reset if the
                                    // user comes back to this still-open screen.
                                    if (countDownTimer != null) {
                                        countDownTimer.onFinish();
                                        countDownTimer.cancel();
                                    }
                                    if (!"standard".equals("lddc")) {
                                        RegisterStepTwoActivity.start(activity, phoneToken, tenantCode);
                                    } else {
                                        RegisterStepTwoLddcActivity.start(activity, phoneToken);
                                    }
                                } else {
                                    // Every failure shows the server message. Code 0 also resets
                                    // the countdown and shows the message a second time, while
                                    // 10122 to 10124 only mark the phone row as an error.
                                    int errorCode = resp.code;
                                    ToastUtils.showLong(resp.message);
                                    switch (errorCode) {
                                        case 0:
                                            if (countDownTimer != null) {
                                                countDownTimer.onFinish();
                                                countDownTimer.cancel();
                                            }
                                            ToastUtils.showLong(resp.message);
                                            break;
                                        case 10122:
                                        case 10123:
                                        case 10124: {
                                            phoneLayout.setBackgroundResource(R.drawable.bg_login_input_error);
                                            break;
                                        }
                                    }
                                }
                            } else {
                                ToastUtils.showLong(R.string.req_msg_failed);
                            }
                        } catch (Exception e) {
                            // Any exception while reading the reply is logged and reported with
                            // the same generic toast as a non-2xx reply.
                            Log2.logException(e);
                            ToastUtils.showLong(R.string.req_msg_failed);
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<PhoneToken>> call, Throwable t) {
                        // requestStage was set to 2 before this call, so this reset runs only if
                        // an SMS send started after the submit.
                        if (requestStage == 1) {
                            if (countDownTimer != null) {
                                countDownTimer.onFinish();
                                countDownTimer.cancel();
                            }
                        }
                        showRequestError(t);
                    }
                });
            }
        });

        // Tapping empty space around the form closes the keyboard.
        container.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                KeyboardUtils.hideSoftInput(activity);
            }
        });

        authService = ApiClient.getAuthClient().retrofit.create(AuthService.class);
        // Hides the toolbar title while keeping its space.
        labelView.setVisibility(View.INVISIBLE);

        usernameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button keeps its space when hidden, so the row does not shift.
                if (s.length() > 0) {
                    usernameClearButton.setVisibility(View.VISIBLE);
                } else {
                    usernameClearButton.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                final int length = s.length();
                final String phone = s.toString();

                // Recomputed on each edit. The submit button looks unlocked only when this holds
                // and the SMS code field is non-empty, which matches the rule in the code field's
                // watcher below.
                phoneValid = RegexUtils.isPhoneNumber(phone);

                if (phoneValid) {
                    String smsCode = authCodeInput.getText().toString().trim();
                    if (!TextUtils.isEmpty(smsCode)) {
                        submitButton.setBackgroundResource(R.drawable.bg_login_submit);
                        submitButton.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        submitButton.setBackgroundResource(R.drawable.bg_login_submit_lock);
                        submitButton.setTextColor(getResources().getColor(R.color.account_lock_font_color));
                    }
                } else {
                    submitButton.setBackgroundResource(R.drawable.bg_login_submit_lock);
                    submitButton.setTextColor(getResources().getColor(R.color.account_lock_font_color));
                }

                // Row look by length: empty is neutral; 1 to 10 or more than 11 characters is an
                // error with the SMS button dimmed; exactly 11 is neutral only if it also passes
                // the regex. For example, 7 characters gives the error background and alpha 0.4.
                if (length > 0 && length < 11) {
                    phoneLayout.setBackgroundResource(R.drawable.bg_login_input_error);
                    smsButton.setAlpha(0.4f);
                } else if (length == 11) {
                    if (phoneValid) {
                        phoneLayout.setBackgroundResource(R.drawable.bg_login_input_ok);
                        // At 11 valid characters the SMS button looks active only when no
                        // countdown is running.
                        if (smsButton.getTag() == null) {
                            smsButton.setAlpha(1.0f);
                        } else {
                            smsButton.setAlpha(0.4f);
                        }
                    } else {
                        phoneLayout.setBackgroundResource(R.drawable.bg_login_input_error);
                        // An 11-character entry that fails the regex also shows a toast.
                        showToastRes(R.string.hint_username_ok);
                        smsButton.setAlpha(0.4f);
                    }
                } else if (length > 11) {
                    smsButton.setAlpha(0.4f);
                    phoneLayout.setBackgroundResource(R.drawable.bg_login_input_error);
                } else if (length <= 0) {
                    smsButton.setAlpha(0.4f);
                    phoneLayout.setBackgroundResource(R.drawable.bg_login_input_ok);
                }
            }
        });

        usernameInput.setOnFocusChangeListener(this);
        authCodeInput.setOnFocusChangeListener(this);

        authCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the phone watcher, so an edit in either field updates the submit
                // look.
                if (s.length() > 0 && phoneValid) {
                    submitButton.setBackgroundResource(R.drawable.bg_login_submit);
                    submitButton.setTextColor(getResources().getColor(R.color.white));
                } else {
                    submitButton.setBackgroundResource(R.drawable.bg_login_submit_lock);
                    submitButton.setTextColor(getResources().getColor(R.color.account_lock_font_color));
                }
                // Any typing clears the error background from the code row.
                smsCodeLayout.setBackgroundResource(R.drawable.bg_login_input_ok);
            }
        });
    }

    @Override
    public final void initData() {
        super.initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Kept as a single registration across resumes and removed in onDestroy. It drives the
        // logo collapse when the keyboard opens.
        retrieveBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        retrieveBar.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops the timer from updating the button after the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Failures in hiding the keyboard or removing the layout listener are logged rather than
        // thrown.
        try {
            KeyboardUtils.hideSoftInput(this);
            retrieveBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    /**
     * Only gaining focus is handled: the focused field's row is activated and the other is
     * deactivated. Losing focus needs no branch because the other field gaining focus does the
     * work.
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.et_register_username: {
                if (hasFocus) {
                    phoneLayout.setActivated(true);
                    smsCodeLayout.setActivated(false);
                }
                break;
            }
            case R.id.et_register_auth_code: {
                if (hasFocus) {
                    smsCodeLayout.setActivated(true);
                    phoneLayout.setActivated(false);
                }
                break;
            }
        }
    }

    @Override
    public void onGlobalLayout() {
        final ImageView logo = logoView;

        Rect r = new Rect();
        retrieveBar.getWindowVisibleDisplayFrame(r);

        // The root height minus the visible frame's bottom is the part the keyboard covers. For
        // example, a 2000 px root with a frame ending at 1200 gives 800, which collapses the logo,
        // and 0 restores it.
        int heightDiff = retrieveBar.getRootView().getHeight() - r.bottom;
        if (heightDiff > 0) {
            // Stored in the inherited centerToast flag whenever anything covers the bottom.
            centerToast = true;
        } else {
            centerToast = false;
        }

        // 出现软键盘
        if (heightDiff > 0 && logo.getTag() == null) {
            // The logo tag marks it as collapsed, so repeated layout passes while the keyboard
            // stays open start no new animation.
            final int hh = logo.getHeight();
            final int ww = logo.getWidth();

            // Saved before shrinking, so the expand branch knows the size to grow back to.
            savedLogoHeight = hh;
            savedLogoWidth = ww;

            logo.setTag(true);
            // 变型为不可见
            ValueAnimator custom = ValueAnimator.ofFloat(1.0f, 0.0f);
            // Over 400 ms, each frame scales both sides and the alpha by f. With a 200 x 300 logo,
            // f = 0.5 gives 100 x 150 at half opacity.
            custom.setDuration(400).setInterpolator(new DecelerateInterpolator());
            custom.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float f = (Float) animation.getAnimatedValue();

                    LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) logo.getLayoutParams();
                    p.height = (int) (hh * f);
                    p.width = (int) (ww * f);
                    logo.requestLayout();
                    logo.setAlpha(f);
                }
            });
            if (custom.isRunning()) {
                custom.cancel();
            }
            custom.start();
        } else if (heightDiff == 0 && logo.getTag() != null) {
            // Expands only when nothing covers the bottom at all, growing from 0 back to the saved
            // size with the same timing.
            final int hh = savedLogoHeight;
            final int ww = savedLogoWidth;

            logo.setTag(null);
            ValueAnimator custom = ValueAnimator.ofFloat(0.0f, 1.0f);
            custom.setDuration(400).setInterpolator(new DecelerateInterpolator());
            custom.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float f = (Float) animation.getAnimatedValue();

                    LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) logo.getLayoutParams();
                    p.height = (int) (hh * f);
                    p.width = (int) (ww * f);
                    logo.requestLayout();
                    logo.setAlpha(f);
                }
            });
            if (custom.isRunning()) {
                custom.cancel();
            }
            custom.start();
        }
    }
}
