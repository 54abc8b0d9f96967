/*
 * Edits one text field of the account on a single screen: the nickname, the signature, or an intro
 * passed in by the caller. A static launcher sets the TYPE extra, plus DESC for the intro.
 * initViews loads the saved user, creates the auth service and wires the confirm button, while
 * initData reads TYPE and fills the input. On confirm, the nickname and the signature go to the
 * server and, once accepted, into the stored user before RESULT_OK is returned; the intro is only
 * handed back through an event.
 */
package com.soldelio.pocket.ui.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.R;
import com.soldelio.pocket.account.AccountHelper;
import com.soldelio.pocket.bean.keep.User;
import com.soldelio.pocket.model.EventMessages;
import com.soldelio.pocket.model.EventPoster;
import com.soldelio.pocket.network.ApiServices;
import com.soldelio.pocket.ui.base.activities.BaseBackActivity;
import com.soldelio.pocket.widget.BottomLineEditText;
import com.soldelio.pocket.widget.MenuConfirmView;
import com.soldelio.web.sdk.service.AuthService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 描述：
 * 1. 为修改用户内容的通用类；
 **/
public class ModifyDataActivity extends BaseBackActivity {
    @BindView(R.id.et_data)
    BottomLineEditText etData;

    /**
     * Chosen mode, read from the TYPE extra in initData; the confirm handler checks it at click
     * time, and 0 (extra absent) makes the screen finish.
     */
    private int type;
    MenuConfirmView confirmMenu;
    String desc;
    /**
     * Account user loaded in initViews; on a successful save it is changed in place and written
     * back through AccountHelper.
     */
    User user;
    AuthService authService;

    /**
     * The type doubles as the request code, so a caller using type 1 gets requestCode 1 back, with
     * RESULT_OK set only after the server accepted the change.
     */
    public static void startForResult(Activity activity, int type) {
        Intent intent = new Intent(activity, ModifyDataActivity.class);
        intent.putExtra("TYPE", type);
        activity.startActivityForResult(intent, type);
    }

    /**
     * Always opens the intro mode (type 3) without asking for a result; the edited text comes back
     * as an event with code 148 instead.
     */
    public static void startWithDesc(Context context,String desc) {
        Intent intent = new Intent(context, ModifyDataActivity.class);
        intent.putExtra("TYPE", 3);
        intent.putExtra("DESC", desc);
        context.startActivity(intent);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_modify_data;
    }

    @Override
    public final void initViews() {
        super.initViews();
        user = AccountHelper.getUser();
        authService = ApiServices.createAuthService();

        titleBar.getCenterTextView().setText("");

        confirmMenu = new MenuConfirmView(context);
        confirmMenu.getConfirmView().setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Trimmed first, so input of only spaces counts as empty: the keyboard still
                // hides, but nothing is sent and the screen stays open.
                final String text = etData.getText().toString().trim();
                KeyboardUtils.hideSoftInput(context);
                if (TextUtils.isEmpty(text)) {
                    return;
                }

                // 1：昵称，2：签名，3：简介
                if (type == 1) {
                    showProgress("正在修改昵称...");
                    // The user object is changed only after a successful response; a non-2xx reply
                    // or a network failure just shows a toast and keeps the screen open for
                    // another try.
                    authService.nickname(text).enqueue(new Callback<Void>() {
                        @Override
                        public void onResponse(Call<Void> call, Response<Void> response) {
                            dismissProgress();

                            if (response.isSuccessful()) {
                                user.setNickname(text);

                                AccountHelper.saveUser(user);
                                EventPoster.postTyped(127);
                                EventPoster.postBoundCode(127);
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                ToastUtils.showLong(R.string.req_msg_failed);
                            }
                        }

                        @Override
                        public void onFailure(Call<Void> call, Throwable t) {
                            dismissProgress();
                            ToastUtils.showLong(R.string.req_msg_failed);
                        }
                    });
                } else if (type == 2) {
                    showProgress("正在修改签名...");
                    authService.signature(text).enqueue(new Callback<Void>() {
                        @Override
                        public void onResponse(Call<Void> call, Response<Void> response) {
                            dismissProgress();

                            if (response.isSuccessful()) {
                                user.setDesc(text);

                                AccountHelper.saveUser(user);
                                EventPoster.postTyped(127);
                                EventPoster.postBoundCode(127);
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                ToastUtils.showLong(R.string.req_msg_failed);
                            }
                        }

                        @Override
                        public void onFailure(Call<Void> call, Throwable t) {
                            dismissProgress();
                            ToastUtils.showLong(R.string.req_msg_failed);
                        }
                    });
                } else if (type == 3) {
                    // No server call here: the text is posted with code 148 and the screen closes
                    // through the back path, so no result code is set.
                    EventPoster.postBoundCodeWithData(148, text);
                    onBackPressed();
                }
            }
        });

        titleBar.setRightView(confirmMenu);
        titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                KeyboardUtils.hideSoftInput(context);
                onBackPressed();
            }
        });
    }

    @Override
    public final void initData() {
        super.initData();

        type = getIntent().getIntExtra("TYPE", 0);
        // A missing TYPE extra yields 0; that, or a null user, closes the screen before any field
        // is filled.
        if (user == null || type == 0) {
            finish();
            return;
        }

        if (type == 1) {
            // The nickname is one line with a count limit of 16; the signature allows 100 and the
            // intro 300, both ending with an ellipsis when truncated.
            etData.setMaxCount(16);
            etData.setSingleLine();
            etData.setText(user.getNickname());
        }
        //设置签名
        else if (type == 2) {
            etData.setEllipsize(TextUtils.TruncateAt.END);
            etData.setMaxCount(100);
            etData.setText(user.getDesc());
        }
        //设置简介
        else if (type == 3) {
            desc = getStringExtra("DESC");

            etData.setEllipsize(TextUtils.TruncateAt.END);
            etData.setMaxCount(300);
            etData.setText(desc);
        }

        // 光标置于文本末尾
        etData.setSelection(etData.getText().toString().length());
    }

    @Override
    public void onShowMessageEvent(EventMessages.TypedEvent event) {
        super.onShowMessageEvent(event);
    }
}
