/*
 * Lets a signed-in user set a new password after proving they control the account's phone with an
 * SMS code. initViews creates the API services and starts an asynchronous fetch that stores the
 * account phone in the phone field. The get-code click sends an SMS and runs a 60-second countdown
 * on its button. The submit click checks the form, trades the code for a token, then resets the
 * password with that token. The phone and countDownTimer fields are shared by the fetch, both
 * clicks and onDestroy.
 */
package com.soldelio.pocket.ui.setting.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.R;
import com.soldelio.pocket.account.AccountHelper;
import com.soldelio.pocket.auth.model.PhoneToken;
import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.network.ApiServices;
import com.soldelio.pocket.ui.account.activity.LoginActivity;
import com.soldelio.pocket.ui.base.activities.BaseBackActivity;
import com.soldelio.pocket.util.IntentBuilder;
import com.soldelio.pocket.util.ParseUtils;
import com.soldelio.web.sdk.user.LoginRequest;
import com.soldelio.web.sdk.service.AuthService;
import com.soldelio.web.sdk.service.UserService;
import com.google.common.base.Strings;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ModifyPasswordActivity extends BaseBackActivity {


    /**
     * These fields are assigned and cleared by ModifyPasswordActivity_ViewBinding, which is why
     * they are package-private rather than private.
     */
    @BindView(R.id.edit_text_phone_code)
    EditText editTextPhoneCode;
    @BindView(R.id.tv_get_phone_code)
    TextView tvGetPhoneCode;
    @BindView(R.id.layout_edit)
    LinearLayout layoutEdit;
    @BindView(R.id.edit_text_password)
    EditText editTextPassword;
    @BindView(R.id.edit_text_password_again)
    EditText editTextPasswordAgain;
    @BindView(R.id.btn_signin_in)
    TextView btnSigninIn;

    /**
     * Both services are created in initViews and stay null before it runs. Every request on this
     * screen goes through authService.
     */
    AuthService authService;
    UserService userService;

    /**
     * Launches the screen with an IntentBuilder that has been given the caller's context.
     */
    public static void start(Context context) {
        IntentBuilder builder = new IntentBuilder();
        builder.context = context;
        context.startActivity(builder.target(ModifyPasswordActivity.class).intent);
    }


    @Override
    public final int getLayoutId() {
        return R.layout.activity_modify_password;
    }

    /**
     * Holds the latest countdown, so onDestroy and the SMS failure callbacks can stop it.
     */
    private CountDownTimer countDownTimer;

    @Override
    public void onDestroy() {
        // Cancelling here stops onTick and onFinish from touching the button after the activity is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // The timer is cancelled before super.onDestroy, so no tick arrives during the base
        // teardown.
        super.onDestroy();
    }

    /**
     * The account phone number. It is never typed in on this screen. It stays null until
     * userPhone() returns a successful response with a body.
     */
    private String phone;

    @Override
    public final void initViews() {
        super.initViews();
        userService = ApiServices.createUserService();
        authService = ApiServices.createAuthService();

        titleBar.getCenterTextView().setText(R.string.settings_change_pwd);
        titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                onBackPressed();
            }
        });
        // The fetch runs asynchronously, so a click made before it completes sees phone as null. A
        // failed or empty response also leaves phone unset.
        authService.userPhone().enqueue(new Callback<LoginRequest>() {
          @Override
          public void onResponse(Call<LoginRequest> call, Response<LoginRequest> response) {
            if (response.isSuccessful()) {
              LoginRequest loginRequest = response.body();
              if (loginRequest != null) {
                phone = loginRequest.phone;
              }
            }
          }

          // Failure is silent here. The missing phone shows up only as a toast when a button is
          // clicked.
          @Override
          public void onFailure(Call<LoginRequest> call, Throwable t) {

          }
        });

    }

    /**
     * Both buttons share this handler and are told apart by view id. The binding class wraps it in
     * a debouncing listener.
     */
    @OnClick({R.id.btn_signin_in, R.id.tv_get_phone_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_get_phone_code:
                // A null or empty phone shows phone_hint. This is the case when the fetch in
                // initViews has not succeeded.
                if (Strings.isNullOrEmpty(phone)) {
                    ToastUtils.showLong(R.string.phone_hint);
                    return;
                }
                if (!ParseUtils.isPhoneNumber(phone)) {
                    ToastUtils.showLong(R.string.toast_input_right_phone);
                    return;
                }
                // The countdown runs 60000 ms and ticks every 1000 ms. Integer division gives
                // whole seconds: with 58500 ms left, the label reads register_sms_hint followed by
                // "(58)".
                countDownTimer = new CountDownTimer(60000, 1000) {
                    @SuppressLint("DefaultLocale")
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // The button is disabled on every tick, so it cannot be clicked again
                        // until onFinish re-enables it.
                        tvGetPhoneCode.setEnabled(false);
                        String hint = String.format("%s%s%d%s", getResources().getString(R.string
                                .register_sms_hint), "(", millisUntilFinished / 1000, ")");
                        tvGetPhoneCode.setText(hint);
                    }

                    @Override
                    public void onFinish() {
                        tvGetPhoneCode.setEnabled(true);
                        tvGetPhoneCode.setTag(null);
                        tvGetPhoneCode.setText(getResources().getString(R.string.register_sms_hint));
                        tvGetPhoneCode.setAlpha(1);
                    }
                }.start();
                // The timer starts before the request, so the button is locked while the request
                // is in flight. The same second argument, 3, is passed to checkSMSWithAuth, so the
                // code is sent and checked under one value.
                authService.sendSMS(phone, 3).enqueue(new Callback<ApiResponse<Void>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<Void>> call, Response<ApiResponse<Void>> response) {
                        if (response.isSuccessful()) {
                            ApiResponse<Void> voidApiResponse = response.body();

                            // An HTTP success can still carry an application-level failure. In
                            // that case the server's message is shown, and the countdown keeps
                            // running.
                            if (voidApiResponse.isSuccess()) {
                                ToastUtils.showLong(R.string.send_sms_code_success_hint);
                            } else {
                                ToastUtils.showLong(voidApiResponse.message);
                            }
                        } else {
                            // For a non-2xx response, onFinish is called by hand to reset the
                            // button at once, and cancel then stops further ticks. Cancel alone
                            // would leave the button disabled, showing the countdown text.
                            if (countDownTimer != null) {
                                countDownTimer.onFinish();
                                countDownTimer.cancel();
                            }
                            ToastUtils.showLong(R.string.req_msg_failed);
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<Void>> call, Throwable t) {
                        // A transport failure resets the button the same way, so the user can ask
                        // for a new code straight away.
                        if (countDownTimer != null) {
                            countDownTimer.onFinish();
                            countDownTimer.cancel();
                        }
                        ToastUtils.showLong(R.string.req_msg_failed);
                    }
                });
                break;
            case R.id.btn_signin_in:
                // Checks run in order, and the first failure shows a toast and returns. For
                // example, the 5-character password "abc12" passes the empty check but fails the
                // length check, which accepts 6 to 16 characters inclusive.
                if (!ParseUtils.isPhoneNumber(phone)) {
                    ToastUtils.showLong(R.string.toast_input_right_phone);
                    return;
                }
                if (Strings.isNullOrEmpty(editTextPhoneCode.getText().toString())) {
                    ToastUtils.showLong(R.string.phone_code_hint);
                    return;
                }
                if (Strings.isNullOrEmpty(editTextPassword.getText().toString())) {
                    ToastUtils.showLong(R.string.password_signin_hint);
                    return;
                }
                if (editTextPassword.getText().toString().length() < 6 || editTextPassword.getText().toString().length() > 16) {
                    ToastUtils.showLong(R.string.password_notice);
                    return;
                }
                if (Strings.isNullOrEmpty(editTextPasswordAgain.getText().toString())) {
                    ToastUtils.showLong(R.string.password_signin_hint_again);
                    return;
                }
                // The comparison is exact, so a stray space in either field counts as a mismatch.
                if (!editTextPassword.getText().toString().equals(editTextPasswordAgain.getText().toString())) {
                    ToastUtils.showLong(R.string.toast_password_disaccord);
                    return;
                }
                // The login check comes after the form checks. A logged-out user sees form errors
                // first and is sent to LoginActivity only once the form is valid. This screen
                // stays open underneath.
                if(!AccountHelper.isLoggedIn()){
                    LoginActivity.start(activity);
                    return;
                }
                // Two requests run in sequence. The code is first exchanged for a PhoneToken. When
                // that response arrives, the password field is read again and sent with the token
                // to resetPwd.
                authService.checkSMSWithAuth(phone, 3, editTextPhoneCode.getText().toString()).enqueue(new Callback<ApiResponse<PhoneToken>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<PhoneToken>> call, Response<ApiResponse<PhoneToken>> response) {
                        // Any exception thrown while reading this response or starting the reset
                        // is logged through Log2, and no toast is shown for it.
                        try {
                            if (response.isSuccessful()) {
                                ApiResponse<PhoneToken> phoneTokenApiResponse = response.body();
                                if (phoneTokenApiResponse.isSuccess()) {
                                    final PhoneToken phoneToken = phoneTokenApiResponse.data;
                                    authService.resetPwd(editTextPassword.getText().toString(), phoneToken.token).enqueue(new Callback<ApiResponse<Void>>() {
                                        @Override
                                        public void onResponse(Call<ApiResponse<Void>> call, Response<ApiResponse<Void>> response) {
                                            if (response.isSuccessful()) {
                                                ApiResponse<Void> voidApiResponse = response.body();
                                                if (voidApiResponse.isSuccess()) {
                                                    ToastUtils.showLong(R.string.text_complete);
                                                    // The screen closes only after a confirmed reset.
                                                    // Every other outcome leaves the form filled in so
                                                    // the user can retry.
                                                    finish();
                                                } else {
                                                    ToastUtils.showLong(voidApiResponse.message);
                                                }
                                            } else {
                                                ToastUtils.showLong(R.string.req_msg_failed);
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<ApiResponse<Void>> call, Throwable t) {
                                            ToastUtils.showLong(R.string.req_msg_failed);
                                        }
                                    });
                                } else {
                                    // The code check was rejected by the server; its message is
                                    // shown and no reset is attempted.
                                    ToastUtils.showLong(phoneTokenApiResponse.message);
                                }
                            } else {
                                ToastUtils.showLong(R.string.req_msg_failed);
                            }
                        } catch (Exception e) {
                            Log2.logException(e);
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<PhoneToken>> call, Throwable t) {
                        ToastUtils.showLong(R.string.req_msg_failed);
                    }
                });


                break;
        }
    }
}
