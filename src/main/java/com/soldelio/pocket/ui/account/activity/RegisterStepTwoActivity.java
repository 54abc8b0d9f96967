/*
 * Reads the phone token and tenant from the starting intent, lets the user type a name and
 * password and pick a gender, and sends one register request. A refusal marks either the password
 * box or the username box. On success the returned user and the response headers go to
 * AccountHelper. Only if that login succeeds does the screen save the permission state, post event
 * 74, broadcast the finish and close.
 */
package com.soldelio.pocket.ui.account.activity;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.AppConstants;
import com.soldelio.pocket.AppContext;
import com.soldelio.pocket.R;
import com.soldelio.pocket.account.AccountHelper;
import com.soldelio.pocket.auth.model.PhoneToken;
import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.bean.keep.User;
import com.soldelio.pocket.model.EventPoster;
import com.soldelio.pocket.network.ApiServices;
import com.soldelio.pocket.ui.account.base.AccountBaseActivity;
import com.soldelio.pocket.util.DisplayUtils;
import com.soldelio.pocket.util.PermissionChecker;
import com.soldelio.web.sdk.model2.UserRegister;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registration step two: username, password and gender for the phone token of step one. The
 * account is registered under the tenant step one was given (none for a personal account) and
 * is logged in with the session the server hands back.
 */
public class RegisterStepTwoActivity extends AccountBaseActivity implements View.OnClickListener {

    /**
     * The token goes in as a Serializable extra and the tenant as a string, which may be null for
     * a personal account. initData reads both back under the same keys.
     */
    public static void start(Context context, PhoneToken phoneToken, String tenant) {
        Intent starter = new Intent(context, RegisterStepTwoActivity.class);
        starter.putExtra("phoneToken", phoneToken);
        starter.putExtra("tenant", tenant);
        context.startActivity(starter);
    }

    @BindView(R.id.ly_register_bar)
    LinearLayout mLlRegisterBar;
    @BindView(R.id.ll_register_two_username)
    LinearLayout mLlRegisterTwoUsername;
    @BindView(R.id.et_register_username)
    EditText mEtRegisterUsername;
    @BindView(R.id.iv_register_username_del)
    ImageView mIvRegisterUsernameDel;
    @BindView(R.id.ll_register_two_pwd)
    LinearLayout mLlRegisterTwoPwd;
    @BindView(R.id.et_register_pwd_input)
    EditText mEtRegisterPwd;
    @BindView(R.id.tv_register_man)
    TextView mTvRegisterMan;
    @BindView(R.id.tv_register_female)
    TextView mTvRegisterFemale;
    @BindView(R.id.bt_register_submit)
    Button mBtRegisterSubmit;

    PhoneToken phoneToken;
    String tenant;
    /** 1 man, 2 woman. */
    int gender = 1;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_main_register_step_two;
    }

    @Override
    public final void initData() {
        super.initData();
        phoneToken = (PhoneToken) getIntent().getSerializableExtra("phoneToken");
        tenant = getIntent().getStringExtra("tenant");
        // Man is shown as selected at the start, to match the initial gender of 1.
        mTvRegisterMan.setActivated(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_register_username_del:
                mEtRegisterUsername.setText(null);
                break;
            case R.id.tv_register_man:
            case R.id.tv_register_female:
                // The two options act as a radio pair: the tapped one sets gender, and only it
                // stays activated.
                gender = view.getId() == R.id.tv_register_man ? 1 : 2;
                mTvRegisterMan.setActivated(gender == 1);
                mTvRegisterFemale.setActivated(gender == 2);
                break;
            case R.id.bt_register_submit:
                register();
                break;
            case R.id.ib_navigation_back:
                finish();
                break;
            default:
                KeyboardUtils.hideSoftInput(this);
        }
    }

    private void register() {
        String username = mEtRegisterUsername.getText().toString().trim();
        // Both fields are trimmed, so input made only of spaces counts as empty.
        String password = mEtRegisterPwd.getText().toString().trim();
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            showToastRes(R.string.login_input_username_hint_error);
            return;
        }
        if (!DisplayUtils.isNetworkConnected()) {
            showToastRes(R.string.tip_network_error);
            return;
        }
        UserRegister userRegister = new UserRegister();
        userRegister.name = username;
        userRegister.pwd = password;
        // The confirmation field gets the same value, because the form asks for the password only
        // once.
        userRegister.pwdAgain = password;
        userRegister.gender = gender;
        userRegister.token = phoneToken.token;
        userRegister.applicationId = AppConstants.defaultLimit;
        // This is null for a personal account, as step one passed it.
        userRegister.tenant = tenant;
        ApiServices.createAuthService().register(userRegister).enqueue(new Callback<ApiResponse<User>>() {
            @Override
            public void onResponse(Call<ApiResponse<User>> call, Response<ApiResponse<User>> response) {
                ApiResponse<User> rst = response.body();
                // Retrofit gives a null body for an error status, and that case falls back to the
                // generic failure text.
                if (rst == null) {
                    ToastUtils.showLong(R.string.req_msg_failed);
                } else if (!rst.isSuccess()) {
                    // Codes 10120 and 10121 mark the password box; any other refusal marks the
                    // username box.
                    ToastUtils.showLong(rst.message);
                    (rst.code == 10120 || rst.code == 10121 ? mLlRegisterTwoPwd : mLlRegisterTwoUsername)
                            .setBackgroundResource(R.drawable.bg_login_input_error);
                } else if (AccountHelper.loginWithHeaders(rst.data, response.headers())) {
                    // This runs only after loginWithHeaders has reported success; a false return
                    // leaves the screen open with the toast of the last branch.
                    PermissionChecker.savePermissionState(PreferenceManager.getDefaultSharedPreferences(RegisterStepTwoActivity.this));
                    AppContext.showMessage(getString(R.string.register_success_hint));
                    // The event goes out both as a typed code and as a bound code, so listeners of
                    // either kind are told.
                    EventPoster.postTyped(74);
                    EventPoster.postBoundCode(74);
                    sendFinishBroadcast();
                    finish();
                } else {
                    showToastRes(R.string.toast_dlyc);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<User>> call, Throwable t) {
                // Transport failures go to the base class's error display, and nothing in the form
                // is marked.
                showRequestError(t);
            }
        });
    }
}
