package com.soldelio.pocket.ui.account.activity;

import android.content.Context;
import android.content.Intent;

import com.soldelio.pocket.auth.model.PhoneToken;

/**
 * Password recovery for a personal account: the phone number and the code texted to it (as in
 * registration step one), then the new password.
 */
public class RetrieveActivity extends RegisterStepOneActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, RetrieveActivity.class));
    }

    /** 2: the code is for a password reset, so the phone needs no check that it is free. */
    @Override
    protected int smsType() {
        return 2;
    }

    @Override
    protected void onPhoneChecked(PhoneToken phoneToken) {
        ResetPwdActivity.start(this, phoneToken, tenant());
    }
}
