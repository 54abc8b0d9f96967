package com.soldelio.pocket.ui.account.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * Password recovery for a tenant account: as for a personal one, with the tenant code.
 */
public class RetrievePasswordTenantActivity extends RetrieveActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, RetrievePasswordTenantActivity.class));
    }

    @Override
    public void initViews() {
        super.initViews();
        tenantLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected String tenant() {
        return tenantInput.getText().toString().trim();
    }
}
