/*
 * Lets a logged-in user attach a phone number and set a password after confirming an SMS code.
 * initViews fills the phone field from authService.userPhone(). The get-code button starts a 60
 * second countdown and requests an SMS. The confirm button checks the inputs locally, verifies the
 * code with checkSMSWithAuth, and only then submits phone, code and password through
 * userPhone(LoginRequest). The countDownTimer field is shared by the click handler, the SMS
 * failure callback and onDestroy.
 */
package com.soldelio.pocket.ui.setting.activity;

import android.annotation.SuppressLint;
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
import com.soldelio.pocket.util.ParseUtils;
import com.soldelio.web.sdk.user.LoginRequest;
import com.soldelio.web.sdk.service.AuthService;
import com.google.common.base.Strings;

import retrofit2.Call;
import retrofit2.Response;

public class BindPhoneActivity extends BaseBackActivity {

    /**
     * Created in initViews and reused by every request on this screen.
     */
    AuthService authService;
    @BindView(R.id.edit_text_phone_number)
    EditText editTextPhoneNumber;
    @BindView(R.id.tv_get_phone_code)
    TextView tvGetPhoneCode;
    @BindView(R.id.edit_text_phone_code)
    EditText editTextPhoneCode;
    @BindView(R.id.edit_text_password)
    EditText editTextPassword;
    @BindView(R.id.edit_text_password_again)
    EditText editTextPasswordAgain;
    @BindView(R.id.layout_edit)
    LinearLayout layoutEdit;
    /**
     * Holds the latest countdown so the SMS failure callback can reset the button and onDestroy
     * can stop it.
     */
    private CountDownTimer countDownTimer;
    @BindView(R.id.tv_choosed_country_code)
    TextView tvChoosedCountryCode;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    public final void initViews() {
        super.initViews();
        authService = ApiServices.createAuthService();
        titleBar.getCenterTextView().setText(R.string.title_bind_phone);
        titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                onBackPressed();
            }
        });
        // Fills the phone field with the number the server currently holds. A non-successful
        // response leaves the field as it was, and a network failure is ignored.
        authService.userPhone().enqueue(new retrofit2.Callback<LoginRequest>() {
            @Override
            public void onResponse(Call<LoginRequest> call, Response<LoginRequest> response) {
                if (!response.isSuccessful())
                    return;
                LoginRequest loginRequest = response.body();
                editTextPhoneNumber.setText(loginRequest.phone);
            }

            @Override
            public void onFailure(Call<LoginRequest> call, Throwable t) {

            }
        });
    }

    /**
     * Both buttons share this handler and branch on the clicked view's id.
     */
    @OnClick({R.id.tv_confirm_change, R.id.tv_get_phone_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm_change:
                // Checks run in a fixed order, and the first failure shows its toast and stops, so
                // the user fixes one field at a time.
                if (!ParseUtils.isValidPhone(editTextPhoneNumber.getText().toString())) {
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
                // The password must be 6 to 16 characters inclusive: "abcde" (5) is rejected, and
                // a 16 character password passes.
                if (editTextPassword.getText().toString().length() < 6 || editTextPassword.getText().toString().length() > 16) {
                    ToastUtils.showLong(R.string.password_notice);
                    return;
                }
                if (Strings.isNullOrEmpty(editTextPasswordAgain.getText().toString())) {
                    ToastUtils.showLong(R.string.password_signin_hint_again);
                    return;
                }
                if (!editTextPassword.getText().toString().equals(editTextPasswordAgain.getText().toString())) {
                    ToastUtils.showLong(R.string.toast_password_disaccord);
                    return;
                }
                // Login is checked only after every input is valid; a logged-out user is sent to
                // LoginActivity and nothing is submitted.
                if (!AccountHelper.isLoggedIn()) {
                    LoginActivity.start(activity);
                    return;
                }
                // Verifies the SMS code for the entered number with the same 3 that sendSMS uses.
                // The bind request is sent only from inside this callback, after the server
                // accepts the code.
                authService.checkSMSWithAuth(editTextPhoneNumber.getText().toString(), 3, editTextPhoneCode.getText().toString())
                        .enqueue(new retrofit2.Callback<ApiResponse<PhoneToken>>() {
                            @Override
                            public void onResponse(Call<ApiResponse<PhoneToken>> call, Response<ApiResponse<PhoneToken>> response) {
                                // Exceptions in this callback, such as from a response without a
                                // body, are logged and the screen stays open.
                                try {
                                    if (!response.isSuccessful()) {
                                        ToastUtils.showLong(R.string.req_msg_failed);
                                        return;
                                    }
                                    // An HTTP success can still carry an ApiResponse failure; in
                                    // that case the server's message is shown as the toast.
                                    ApiResponse apiResponse = response.body();
                                    if(!apiResponse.isSuccess()){
                                        dismissProgress();
                                        ToastUtils.showLong(apiResponse.message);
                                        return;
                                    }
                                    // The fields are read again when the verify response arrives,
                                    // so the request carries their text at that moment.
                                    LoginRequest loginRequest=new LoginRequest();
                                    loginRequest.phone=editTextPhoneNumber.getText().toString();
                                    loginRequest.verificationCode=editTextPhoneCode.getText().toString();
                                    loginRequest.password=editTextPassword.getText().toString();
                                    authService.userPhone(loginRequest).enqueue(new retrofit2.Callback<Boolean>() {
                                        @Override
                                        public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                                           // Success is judged by the HTTP status alone. On
                                           // success the completion toast shows and the screen
                                           // closes; on a non-successful status nothing is shown.
                                           if(response.isSuccessful()){
                                               ToastUtils.showLong(R.string.text_complete);
                                               finish();
                                           }
                                        }

                                        @Override
                                        public void onFailure(Call<Boolean> call, Throwable t) {
                                            ToastUtils.showLong(R.string.req_msg_failed);
                                        }
                                    });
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
            case R.id.tv_get_phone_code:
                if (Strings.isNullOrEmpty(editTextPhoneNumber.getText().toString())) {
                    ToastUtils.showLong(R.string.phone_hint);
                    return;
                }
                if (!ParseUtils.isValidPhone(editTextPhoneNumber.getText().toString())) {
                    ToastUtils.showLong(R.string.toast_input_right_phone);
                    return;
                }
                // Counts down 60 seconds in 1 second steps. Each tick disables the button and
                // shows the hint with whole seconds left, e.g. 42,300 ms remaining displays
                // hint(42).
                countDownTimer = new CountDownTimer(60 * 1000, 1000) {
                    @SuppressLint("DefaultLocale")
                    @Override
                    public void onTick(long millisUntilFinished) {
                        tvGetPhoneCode.setEnabled(false);
                        tvGetPhoneCode.setText(String.format("%s%s%d%s", getResources().getString(R.string.register_sms_hint), "(", millisUntilFinished / 1000, ")"));
                    }

                    // Returns the button to its enabled, untimed state; the SMS failure callback
                    // also calls it directly.
                    @Override
                    public void onFinish() {
                        tvGetPhoneCode.setTag(null);
                        tvGetPhoneCode.setEnabled(true);
                        tvGetPhoneCode.setText(getResources().getString(R.string.register_sms_hint));
                        tvGetPhoneCode.setAlpha(1.0f);
                    }
                };
                // The countdown starts before the SMS request is sent, so the button is locked
                // while the request is in flight.
                countDownTimer.start();
                authService.sendSMS(editTextPhoneNumber.getText().toString(), 3).enqueue(new retrofit2.Callback<ApiResponse<Void>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<Void>> call, Response<ApiResponse<Void>> response) {
                        // A non-successful HTTP status only shows a toast here; the countdown
                        // keeps running until it ends.
                        if (response.isSuccessful()) {
                            ApiResponse apiResponse = response.body();
                            if (!apiResponse.isSuccess()) {
                                ToastUtils.showLong(apiResponse.message);
                            } else {
                                ToastUtils.showLong(R.string.send_sms_code_success_hint);
                            }
                        } else {
                            ToastUtils.showLong(R.string.req_msg_failed);
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<Void>> call, Throwable t) {
                        // Calling onFinish restores the button at once, and cancel stops further
                        // ticks from disabling it again.
                        if (countDownTimer != null) {
                            countDownTimer.onFinish();
                            countDownTimer.cancel();
                        }
                    }
                });
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Stops pending ticks so they don't update views after the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

}
