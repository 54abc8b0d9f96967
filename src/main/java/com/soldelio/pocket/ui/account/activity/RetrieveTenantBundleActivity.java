package com.soldelio.pocket.ui.account.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * Password recovery under a tenant the caller gives: its field is filled and hidden.
 */
public class RetrieveTenantBundleActivity extends RetrievePasswordTenantActivity {

    public static void start(Context context, String tenant) {
        Intent starter = new Intent(context, RetrieveTenantBundleActivity.class);
        starter.putExtra("tenant", tenant);
        context.startActivity(starter);
    }

    @Override
    public void initViews() {
        super.initViews();
        tenantLayout.setVisibility(View.GONE);
        tenantInput.setText(getIntent().getStringExtra("tenant"));
    }
}
