/*
 * Takes a new password, refuses it when it is shorter than six characters, and sends it with the
 * phone token and tenant from the starting intent. Success shows a confirmation, broadcasts the
 * finish and closes. A refusal shows the server's message and leaves the form open for another
 * try.
 */
package com.soldelio.pocket.ui.account.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.R;
import com.soldelio.pocket.auth.model.PhoneToken;
import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.network.ApiServices;
import com.soldelio.pocket.ui.account.base.AccountBaseActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Password recovery, last step: the new password for the account of the checked phone (under
 * the tenant, for a tenant account). Done, it goes back to the login screen.
 */
public class ResetPwdActivity extends AccountBaseActivity implements View.OnClickListener {

    /**
     * Same extras as step two; the tenant may be null for a personal account.
     */
    public static void start(Context context, PhoneToken phoneToken, String tenant) {
        Intent starter = new Intent(context, ResetPwdActivity.class);
        starter.putExtra("phoneToken", phoneToken);
        starter.putExtra("tenant", tenant);
        context.startActivity(starter);
    }

    @BindView(R.id.ly_reset_bar)
    LinearLayout mLlResetBar;
    @BindView(R.id.ll_reset_pwd)
    LinearLayout mLlResetPwd;
    @BindView(R.id.et_reset_pwd)
    EditText mEtResetPwd;
    @BindView(R.id.iv_reset_pwd_del)
    ImageView mIvResetPwdDel;
    @BindView(R.id.bt_reset_submit)
    Button mBtResetSubmit;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_main_reset_pwd;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_reset_pwd_del:
                mEtResetPwd.setText(null);
                break;
            case R.id.bt_reset_submit:
                reset();
                break;
            case R.id.ib_navigation_back:
                finish();
                break;
            default:
                // Any other click only hides the soft keyboard.
                KeyboardUtils.hideSoftInput(this);
        }
    }

    private void reset() {
        String password = mEtResetPwd.getText().toString().trim();
        // Length is measured after trimming: "  abc12 " becomes "abc12", five characters, and is
        // refused.
        if (password.length() < 6) {
            mLlResetPwd.setBackgroundResource(R.drawable.bg_login_input_error);
            ToastUtils.showLong(R.string.reset_pwd_hint);
            return;
        }
        // The token is read from the intent on each submit rather than kept in a field.
        PhoneToken phoneToken = (PhoneToken) getIntent().getSerializableExtra("phoneToken");
        ApiServices.createAuthService().resetPwd(password, phoneToken.token, getIntent().getStringExtra("tenant"))
                .enqueue(new Callback<ApiResponse<Void>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<Void>> call, Response<ApiResponse<Void>> response) {
                        ApiResponse<Void> rst = response.body();
                        if (rst != null && rst.isSuccess()) {
                            ToastUtils.showLong(R.string.reset_pwd_success_hint);
                            sendFinishBroadcast();
                            finish();
                        } else {
                            // A null body falls back to the generic failure text. A server refusal
                            // does not mark the password box; only the length check does that.
                            ToastUtils.showLong(rst == null ? getString(R.string.req_msg_failed) : rst.message);
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<Void>> call, Throwable t) {
                        // Network failures go to the base class's error display and leave the form
                        // as it was.
                        showRequestError(t);
                    }
                });
    }
}
