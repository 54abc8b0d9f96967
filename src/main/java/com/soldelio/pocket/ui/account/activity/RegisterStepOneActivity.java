/*
 * Validates the phone number, asks the service whether the number may register, locks the SMS
 * button for 60 seconds and requests a code. It then checks the typed code and passes the returned
 * phone token on. The protected hooks tenant, smsType and onPhoneChecked let a subclass set the
 * tenant, skip the free-phone check and pick the next screen. All requests share the Reply
 * callback, which ends the lock early on any refusal or network failure so the user can ask again.
 */
package com.soldelio.pocket.ui.account.activity;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.R;
import com.soldelio.pocket.auth.model.PhoneToken;
import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.network.ApiServices;
import com.soldelio.pocket.ui.account.base.AccountBaseActivity;
import com.soldelio.pocket.util.DisplayUtils;
import com.soldelio.pocket.util.ParseUtils;
import com.soldelio.web.sdk.service.AuthService;
import com.google.common.base.Strings;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registration step one for a personal account: the phone number, then the code texted to it.
 * The checked code gives the phone token that step two registers with. The password recovery
 * screens run the same two steps with their own SMS type and next screen.
 */
public class RegisterStepOneActivity extends AccountBaseActivity implements View.OnClickListener {

    public static void start(Context context) {
        context.startActivity(new Intent(context, RegisterStepOneActivity.class));
    }

    @BindView(R.id.ly_retrieve_bar)
    LinearLayout mLayBackBar;
    @BindView(R.id.iv_login_logo)
    ImageView mIvLogo;
    @BindView(R.id.ll_register_phone)
    LinearLayout mLlRegisterPhone;
    @BindView(R.id.et_register_username)
    EditText mEtRegisterUsername;
    @BindView(R.id.iv_register_username_del)
    ImageView mIvRegisterDel;
    @BindView(R.id.ll_register_sms_code)
    LinearLayout mLlRegisterSmsCode;
    @BindView(R.id.et_register_auth_code)
    EditText mEtRegisterAuthCode;
    @BindView(R.id.tv_register_sms_call)
    TextView mTvRegisterSmsCall;
    @BindView(R.id.bt_register_submit)
    Button mBtRegisterSubmit;

    protected LinearLayout tenantLayout;
    protected EditText tenantInput;
    AuthService authService;
    /** Runs for 60 s after a code is asked for; the SMS button carries a tag meanwhile. */
    CountDownTimer countDownTimer;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_main_register_step_one_tenant;
    }

    @Override
    public void initViews() {
        super.initViews();
        // The tenant row is looked up directly and hidden here; with tenant() returning null its
        // input is never read.
        tenantLayout = findViewById(R.id.ll_register_tenant);
        tenantInput = findViewById(R.id.et_register_tenant);
        tenantLayout.setVisibility(View.GONE);
        authService = ApiServices.createAuthService();
    }

    /** The tenant of the account, null for a personal one. */
    protected String tenant() {
        return null;
    }

    /** 1 registers: the phone must be free. */
    protected int smsType() {
        return 1;
    }

    /** The code was right: on to the step that uses the token. */
    protected void onPhoneChecked(PhoneToken phoneToken) {
        RegisterStepTwoActivity.start(this, phoneToken, tenant());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_register_username_del:
                mEtRegisterUsername.setText(null);
                break;
            case R.id.tv_register_sms_call:
                requestCode();
                break;
            case R.id.bt_register_submit:
                checkCode();
                break;
            case R.id.ib_navigation_back:
                finish();
                break;
            default:
                KeyboardUtils.hideSoftInput(this);
        }
    }

    /** The phone number, or null after saying what is wrong with the form. */
    private String validPhone() {
        // Checks run in order, phone format, then tenant, then network, and the first failure
        // shows its toast and stops the rest.
        String phone = mEtRegisterUsername.getText().toString().trim();
        if (!ParseUtils.isValidPhone(phone)) {
            ToastUtils.showLong(R.string.toast_input_right_phone);
            return null;
        }
        // A null tenant means a personal account and skips this check; an empty tenant is refused.
        if (tenant() != null && tenant().isEmpty()) {
            ToastUtils.showLong(R.string.toast_input_right_tenant);
            return null;
        }
        if (!DisplayUtils.isNetworkAvailable()) {
            showToastRes(R.string.tip_network_error);
            return null;
        }
        return phone;
    }

    void requestCode() {
        final String phone = validPhone();
        if (phone == null) return;
        // The tag is set while the 60-second countdown runs, so a second tap in that time only
        // shows a wait hint.
        if (mTvRegisterSmsCall.getTag() != null) {
            showToastRes(R.string.register_sms_wait_hint);
            return;
        }
        // Only type 1 needs the phone to be unregistered first; any other type asks for the code
        // straight away.
        if (smsType() != 1) {
            sendCode(phone);
            return;
        }
        // A successful check starts the send. A refusal goes through Reply, which shows the
        // server's message.
        authService.checkPhoneCanRegister(phone, tenant()).enqueue(new Reply<Void>() {
            @Override
            void onSuccess(Void data) {
                sendCode(phone);
            }
        });
    }

    private void sendCode(String phone) {
        // The lock is taken before the request goes out, so taps during the request are refused
        // too. Reply releases the lock if the send fails.
        mTvRegisterSmsCall.setTag(true);
        mTvRegisterSmsCall.setAlpha(0.6f);
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds left, by integer division: 59400 ms shows as (59).
                mTvRegisterSmsCall.setText(getString(R.string.register_sms_hint) + "(" + millisUntilFinished / 1000 + ")");
            }

            @Override
            public void onFinish() {
                mTvRegisterSmsCall.setTag(null);
                mTvRegisterSmsCall.setText(R.string.register_sms_hint);
                mTvRegisterSmsCall.setAlpha(1.0f);
            }
        }.start();
        authService.sendSMS(phone, smsType(), tenant()).enqueue(new Reply<Void>() {
            @Override
            void onSuccess(Void data) {
                showToastRes(R.string.send_sms_code_success_hint);
                // The box is emptied so that an older code is not submitted in place of the new
                // one.
                mEtRegisterAuthCode.setText(null);
            }
        });
    }

    void checkCode() {
        String phone = validPhone();
        if (phone == null) return;
        String code = mEtRegisterAuthCode.getText().toString().trim();
        if (Strings.isNullOrEmpty(code)) {
            mLlRegisterSmsCode.setBackgroundResource(R.drawable.bg_login_input_error);
            ToastUtils.showLong(R.string.register_sms_code_null);
            return;
        }
        authService.checkSMS(phone, smsType(), code, tenant()).enqueue(new Reply<PhoneToken>() {
            @Override
            void onSuccess(PhoneToken data) {
                // The countdown is ended first, so the button is free if the user comes back to
                // this screen.
                stopCountdown();
                onPhoneChecked(data);
            }
        });
    }

    private void stopCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // cancel alone does not call onFinish, so it is called here by hand to clear the tag
            // and restore the button's text and opacity.
            countDownTimer.onFinish();
        }
    }

    @Override
    public void onDestroy() {
        if (countDownTimer != null) {
            // This only cancels and skips onFinish, so no tick or finish touches the views once
            // the screen is going.
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /** A reply of the sign-up service: a refusal shows the server's message and frees the SMS button. */
    abstract class Reply<T> implements Callback<ApiResponse<T>> {
        /**
         * Called only for a body whose isSuccess holds; every other case is handled in onResponse
         * and never reaches it.
         */
        abstract void onSuccess(T data);

        @Override
        public void onResponse(Call<ApiResponse<T>> call, Response<ApiResponse<T>> response) {
            ApiResponse<T> body = response.body();
            // Retrofit gives a null body for an error status, and that case shows the generic
            // failure text; a refused body shows its own message.
            if (body != null && body.isSuccess()) {
                onSuccess(body.data);
                return;
            }
            stopCountdown();
            // The phone box is marked in error for any refusal, including a refusal from the code
            // check.
            mLlRegisterPhone.setBackgroundResource(R.drawable.bg_login_input_error);
            ToastUtils.showLong(body == null ? getString(R.string.req_msg_failed) : body.message);
        }

        @Override
        public void onFailure(Call<ApiResponse<T>> call, Throwable t) {
            stopCountdown();
            showRequestError(t);
        }
    }
}
