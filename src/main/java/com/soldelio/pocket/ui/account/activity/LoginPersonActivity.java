package com.soldelio.pocket.ui.account.activity;

import android.content.Context;
import android.content.Intent;

/**
 * The personal-account login as the tenant login screen opens it.
 */
public class LoginPersonActivity extends LoginActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, LoginPersonActivity.class));
    }
}
