/*
 * Shows the signed-in user's nickname and signature and lets the user edit either one. initViews
 * binds the rows and their click listeners, and initData then fills both texts from
 * AccountHelper.getUser(), so initData depends on initViews having run first. Tapping a row opens
 * ModifyDataActivity for a result, tagged with a request code. When the result comes back as
 * RESULT_OK, onActivityResult reads the user from AccountHelper again and refreshes only the row
 * that matches that code.
 */
package com.soldelio.pocket.ui.user.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.soldelio.pocket.R;
import com.soldelio.pocket.account.AccountHelper;
import com.soldelio.pocket.bean.keep.User;
import com.soldelio.pocket.network.ApiServices;
import com.soldelio.pocket.ui.base.activities.BackActivity;
import com.soldelio.pocket.ui.user.ModifyDataActivity;
import com.soldelio.web.sdk.service.AuthService;

/**
 * 源文件描述：个人信息主界面
 */
@SuppressWarnings("unused")
public class MyDataActivity extends BackActivity implements View.OnClickListener {

    /**
     * The two request codes tell onActivityResult which row started the editor, so only that row's
     * text is reloaded.
     */
    private static final int NICKNAME_REQUEST_CODE = 1;
    private static final int SIGNATURE_REQUEST_CODE = 2;

    private TextView nicknameText;
    private TextView signatureText;

    /**
     * 启动此Activity
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MyDataActivity.class);
        context.startActivity(intent);
    }

    /**
     * 拍卖历史
     */
    private LinearLayout layoutAuctionHistory;
    private LinearLayout nicknameLayout;
    private LinearLayout signatureLayout;

    private AuthService authService;
    User user;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_data;
    }

    @Override
    public void initViews() {
        super.initViews();
        layoutAuctionHistory = (LinearLayout) findViewById(R.id.layout_auction_history);
        nicknameLayout = (LinearLayout) findViewById(R.id.ll_nickname);
        nicknameText = (TextView) findViewById(R.id.tv_nickname);
        signatureLayout = (LinearLayout) findViewById(R.id.ll_signature);
        signatureText = (TextView) findViewById(R.id.tv_signature);

        // The debouncing listener drops a second tap that arrives before clicks are re-enabled, so
        // a quick double tap opens the editor only once.
        nicknameLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                ModifyDataActivity.startForResult(activity, NICKNAME_REQUEST_CODE);
            }
        });
        signatureLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                ModifyDataActivity.startForResult(activity, SIGNATURE_REQUEST_CODE);
            }
        });

        // 初始化标题栏
        titleBar.getCenterSubTextView().setVisibility(View.GONE);
        titleBar.getCenterTextView().setText(R.string.actionbar_title_my_information);
        titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                onBackPressed();
            }
        });

        authService = ApiServices.createAuthService();
    }

    @Override
    public void initData() {
        super.initData();

        // The user is read once here. Later changes reach the screen only through
        // onActivityResult.
        user = AccountHelper.getUser();


        // A null value or the literal text "null" in any letter case shows the placeholder instead
        // of the raw value.
        nicknameText.setText(valueOrPlaceholder(user.getNickname()));
        signatureText.setText(valueOrPlaceholder(user.getDesc()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed edit returns early and leaves both texts as they were.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {

            case NICKNAME_REQUEST_CODE:

                // The new value is read back from AccountHelper, not from the result Intent.
                // Unlike initData, no placeholder is applied on this path.
                nicknameText.setText(AccountHelper.getUser().getNickname());
                break;

            case SIGNATURE_REQUEST_CODE:
                signatureText.setText(AccountHelper.getUser().getDesc());
                break;

            default:
                // Request codes that are not ours go to the base class, so other results it
                // handles still reach it.
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Maps null or "null" (compared case-insensitively) to "<无>" and returns anything else as is.
     * For example, null gives "<无>", "NULL" gives "<无>" and "abc" gives "abc".
     */
    private static String valueOrPlaceholder(String value) {
        return value != null && !value.equalsIgnoreCase("null") ? value : "<无>";
    }
}
