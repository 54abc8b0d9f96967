/*
 * Reuses the tenant registration screen with the tenant row hidden and a fixed tenant code.
 */
package com.soldelio.pocket.ui.account.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

public class RegisterStepOneTenantBundleActivity extends RegisterStepOneTenantActivity {
    public static void startBundle(Context context) {
        Intent starter = new Intent(context, RegisterStepOneTenantBundleActivity.class);
        context.startActivity(starter);
    }

    public static void start(Context context) {
        startBundle(context);
    }

    @Override
    public final void initViews() {
        super.initViews();
        tenantLayout.setVisibility(View.GONE);
        // The inherited handlers read the tenant from tenantInput, so it must be in the field, not
        // only in tenantCode.
        tenantCode = "000000";
        tenantInput.setText(tenantCode);
    }
}
