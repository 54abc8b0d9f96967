/*
 * Lets a logged-in user replace the account's phone number after confirming an SMS code sent to
 * the new number. initViews shows the current number from authService.userPhone() and enables the
 * confirm button only when that number arrives. The get-code button checks the new number, starts
 * a 60 second countdown and calls sendSMS. The confirm button validates input, shows a progress
 * dialog and verifies the code with checkSMSWithAuth. If the code is accepted, it sends the new
 * number through changePhone. The countDownTimer field is shared by the click handler, the SMS
 * callbacks and onDestroy.
 */
package com.soldelio.pocket.ui.setting.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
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
import retrofit2.Response;

public class ChangePhoneActivity extends BaseBackActivity {
    UserService userService;
    AuthService authService;

    @BindView(R.id.tv_old_phone)
    TextView tvOldPhone;
    @BindView(R.id.tv_get_phone_code)
    TextView tvGetPhoneCode;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.tv_confirm_change)
    TextView tvConfirmChange;
    @BindView(R.id.et_auth_code)
    EditText etAuthCode;
    /**
     * Latest countdown, kept so the SMS callbacks can reset the button early and onDestroy can
     * stop it.
     */
    private CountDownTimer countDownTimer;
    @BindView(R.id.tv_country_code)
    TextView tvCountryCode;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_change_phone;
    }

    @Override
    public final void initViews() {
        super.initViews();
        userService = ApiServices.createUserService();
        authService = ApiServices.createAuthService();
        titleBar.getCenterTextView().setText(R.string.settings_change_phone);
        titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                onBackPressed();
            }
        });
        // The current number also feeds the same-number check in the get-code branch. A null body
        // returns before enabling confirm, and a network failure disables it.
        authService.userPhone().enqueue(new retrofit2.Callback<LoginRequest>() {
            @Override
            public void onResponse(Call<LoginRequest> call, Response<LoginRequest> response) {
                if (!response.isSuccessful())
                    return;
                LoginRequest loginRequest = response.body();
                if(loginRequest==null){
                    return;
                }
                tvOldPhone.setText(loginRequest.phone);
                tvConfirmChange.setEnabled(true);
            }

            @Override
            public void onFailure(Call<LoginRequest> call, Throwable t) {
                   tvConfirmChange.setEnabled(false);
            }
        });
    }

    @OnClick({R.id.tv_confirm_change, R.id.tv_get_phone_code})
    public void onViewClicked(View view) {
        // Both buttons share this handler and branch on the clicked view's id; other ids match no
        // case and do nothing.
        switch (view.getId()) {
            case R.id.tv_confirm_change:
                // Validation runs in order and stops at the first failure, showing that field's
                // toast. The password must be 6 to 16 characters, so 5 is rejected and 16
                // accepted.
                if (Strings.isNullOrEmpty(etPhone.getText().toString())) {
                    ToastUtils.showLong(R.string.phone_hint);
                    return;
                }
                if (!ParseUtils.isValidPhone(etPhone.getText().toString())) {
                    ToastUtils.showLong(R.string.toast_input_right_phone);
                    return;
                }
                if (Strings.isNullOrEmpty(etAuthCode.getText().toString())) {
                    ToastUtils.showLong(R.string.phone_code_hint);
                    return;
                }
                if (Strings.isNullOrEmpty(etPassword.getText().toString())) {
                    ToastUtils.showLong(R.string.password_signin_hint);
                    return;
                }
                if (etPassword.getText().toString().length() < 6 || etPassword.getText().toString().length() > 16) {
                    ToastUtils.showLong(R.string.password_notice);
                    return;
                }
                // Login is checked only after the form is valid; a logged-out user is sent to
                // LoginActivity before any request or progress dialog.
                if (!AccountHelper.isLoggedIn()) {
                    LoginActivity.start(activity);
                    return;
                }
                // The progress dialog shown here is closed on every outcome of the two chained
                // requests below, including the caught exception.
                showProgress(getString(R.string.progress_submit));


                // Verifies the code with the same 3 that sendSMS uses on this screen. changePhone
                // is sent only after this call returns an ApiResponse reporting success.
                authService.checkSMSWithAuth(etPhone.getText().toString(), 3, etAuthCode.getText().toString())
                        .enqueue(new retrofit2.Callback<ApiResponse<PhoneToken>>() {
                            @Override
                            public void onResponse(Call<ApiResponse<PhoneToken>> call, Response<ApiResponse<PhoneToken>> response) {
                                // Exceptions here, such as a success status with no body, are
                                // logged and the progress dialog is closed.
                                try {
                                    if(response.isSuccessful()){
                                        ApiResponse apiResponse = response.body();
                                        if(apiResponse.isSuccess()){
                                            // The progress dialog stays up while this second
                                            // request runs, so its callbacks are responsible for
                                            // closing it.
                                            authService.changePhone(etPhone.getText().toString()).enqueue(new retrofit2.Callback<ApiResponse<Void>>() {
                                                @Override
                                                public void onResponse(Call<ApiResponse<Void>> call, Response<ApiResponse<Void>> response) {
                                                    if(!response.isSuccessful())
                                                    {
                                                        // A failed HTTP status on the change request closes
                                                        // the dialog and shows a generic failure toast.
                                                        dismissProgress();
                                                        ToastUtils.showLong(R.string.req_msg_failed);
                                                        return;
                                                    }
                                                    ApiResponse apiResponse=response.body();
                                                    // A success status with an empty body is treated as
                                                    // a failed request.
                                                    if(apiResponse==null)
                                                    {
                                                        dismissProgress();
                                                        ToastUtils.showLong(R.string.req_msg_failed);
                                                        return;
                                                    }
                                                    // The change is confirmed only here; finish then
                                                    // returns the user to the previous screen.
                                                    if(apiResponse.isSuccess())
                                                    {
                                                        ToastUtils.showLong(R.string.text_complete);
                                                        dismissProgress();
                                                        finish();
                                                    }else {
                                                        // A rejection from the server shows its own message
                                                        // and leaves the form open for another try.
                                                        dismissProgress();
                                                        ToastUtils.showLong(apiResponse.message);
                                                    }

                                                }

                                                @Override
                                                public void onFailure(Call<ApiResponse<Void>> call, Throwable t) {
                                                    ToastUtils.showLong(R.string.req_msg_failed);
                                                    dismissProgress();
                                                }
                                            });

                                        }else {
                                            // A rejected code shows the server's message, and no
                                            // change request is made.
                                            ToastUtils.showLong(apiResponse.message);
                                            dismissProgress();
                                        }
                                    }else {
                                        dismissProgress();
                                        ToastUtils.showLong(R.string.req_msg_failed);
                                    }
                                } catch (Exception e) {
                                    Log2.logException(e);
                                    dismissProgress();
                                }

                            }

                            @Override
                            public void onFailure(Call<ApiResponse<PhoneToken>> call, Throwable t) {
                                dismissProgress();
                                ToastUtils.showLong(R.string.req_msg_failed);
                            }
                        });
                break;
            case R.id.tv_get_phone_code:
                // The same empty and format checks as in the confirm branch guard the code
                // request.
                if (Strings.isNullOrEmpty(etPhone.getText().toString())) {
                    ToastUtils.showLong(R.string.phone_hint);
                    return;
                }
                if (!ParseUtils.isValidPhone(etPhone.getText().toString())) {
                    ToastUtils.showLong(R.string.toast_input_right_phone);
                    return;
                }
                // Rejects a new number whose text equals the one shown in tvOldPhone, so this
                // branch never requests a code for the current number.
                if (etPhone.getText().toString().equals(tvOldPhone.getText().toString())) {
                    ToastUtils.showLong(R.string.toast_input_old_new_right_phone);
                    return;
                }
                // Counts down 60 seconds in 1 second steps. Each tick keeps the button disabled
                // and shows the hint with whole seconds left, e.g. 7,800 ms remaining displays
                // hint(7).
                countDownTimer = new CountDownTimer(60 * 1000, 1000) {
                    @SuppressLint("DefaultLocale")
                    @Override
                    public void onTick(long millisUntilFinished) {
                        tvGetPhoneCode.setEnabled(false);
                        tvGetPhoneCode.setText(String.format("%s%s%d%s", getResources().getString(R.string.register_sms_hint), "(", millisUntilFinished / 1000, ")"));

                    }

                    // Puts the button back into its enabled, untimed state; the SMS callbacks call
                    // it directly to end the lockout early.
                    @Override
                    public void onFinish() {
                        tvGetPhoneCode.setTag(null);
                        tvGetPhoneCode.setEnabled(true);
                        tvGetPhoneCode.setText(getResources().getString(R.string.register_sms_hint));
                        tvGetPhoneCode.setAlpha(1.0f);
                    }
                };
                // Started before sendSMS so the button is locked while the request is pending.
                countDownTimer.start();
                authService.sendSMS(etPhone.getText().toString(), 3).enqueue(new retrofit2.Callback<ApiResponse<Void>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<Void>> call, Response<ApiResponse<Void>> response) {
                        if (response.isSuccessful()) {
                            ApiResponse apiResponse = response.body();
                            if (apiResponse.isSuccess()) {
                                ToastUtils.showLong(R.string.send_sms_code_success_hint);
                            } else {
                                ToastUtils.showLong(apiResponse.message);
                            }
                        } else {
                            // Unlike an ApiResponse rejection, which leaves the countdown running,
                            // a non-successful HTTP status ends the lockout at once so the user
                            // can retry.
                            if (countDownTimer != null) {
                                countDownTimer.onFinish();
                                countDownTimer.cancel();
                            }
                            ToastUtils.showLong(R.string.req_msg_failed);
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<Void>> call, Throwable t) {
                        // onFinish resets the button immediately, and cancel prevents later ticks
                        // from disabling it again.
                        if (countDownTimer != null) {
                            countDownTimer.onFinish();
                            countDownTimer.cancel();
                        }
                        ToastUtils.showLong(R.string.req_msg_failed);
                    }
                });
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Stops pending ticks so they don't touch views after the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Static entry point, used by AccountSecurityActivity's change-phone row.
     */
    public static void start(Context context) {
        IntentBuilder builder = new IntentBuilder();
        builder.context = context;
        context.startActivity(builder.setTarget(ChangePhoneActivity.class).intent);
    }
}
