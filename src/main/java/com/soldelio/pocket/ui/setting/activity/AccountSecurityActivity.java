/*
 * Shows the account security menu. start opens it through an IntentBuilder, and initViews sets the
 * title and back button. Three rows open the change phone, change password and edit profile
 * screens. The row handlers read the context field, so initViews must run before any click
 * arrives.
 */
package com.soldelio.pocket.ui.setting.activity;

import android.content.Context;
import android.view.View;

import butterknife.OnClick;
import butterknife.internal.DebouncingOnClickListener;

import com.soldelio.pocket.R;
import com.soldelio.pocket.ui.base.activities.BaseBackActivity;
import com.soldelio.pocket.ui.user.activities.ModifyProfileActivity;
import com.soldelio.pocket.util.IntentBuilder;

public class AccountSecurityActivity extends BaseBackActivity {
    Context context;

    /**
     * Static entry point; the caller's context both builds the intent and launches it.
     */
    public static void start(Context context) {
        IntentBuilder builder = new IntentBuilder();
        builder.context = context;
        context.startActivity(builder.setTarget(AccountSecurityActivity.class).intent);
    }

    @Override
    public final void initViews() {
        super.initViews();
        // Kept for the click handlers below, which pass it to each target screen's start or launch
        // method.
        context = AccountSecurityActivity.this;
        titleBar.getCenterTextView().setText(R.string.settings_account_security);
        titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_account_security;
    }

    @OnClick(R.id.item_change_phone)
    public void onItemChangePhoneClicked() {
        ChangePhoneActivity.start(context);
    }

    @OnClick(R.id.item_change_pwd)
    public void onItemChangePwdClicked() {
        ModifyPasswordActivity.start(context);
    }
   @OnClick(R.id.item_change_profile)
    public void nick(){
       ModifyProfileActivity.launch(context);
   }
}
