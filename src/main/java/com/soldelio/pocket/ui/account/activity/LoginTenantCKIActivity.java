/*
 * Login-by-tenant screen that reuses LoginTenantActivity's views and changes its behavior. It
 * hides logoView and wxLoginView, sends the register control to
 * RegisterStepOneTenantBundleActivity while closing this screen, and pre-fills the tenant input
 * with "000000".
 */
package com.soldelio.pocket.ui.account.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.R;
import com.google.common.base.Strings;

public class LoginTenantCKIActivity extends LoginTenantActivity {

  public static void start(Context context) {
    final Intent intent = new Intent(context, LoginTenantCKIActivity.class);
    context.startActivity(intent);
  }

  public static void launch(Context context) {
    start(context);
  }

  @Override
  public final void initView() {
    super.initView();

    logoView.setVisibility(View.GONE);
    wxLoginView.setVisibility(View.GONE);

    registerView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        // finish() follows the start, so pressing back from registration does not return here.
        RegisterStepOneTenantBundleActivity.start(activity);
        finish();
      }
    });

    // This variant always retrieves the fixed default tenant, whatever was typed
    submitView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        // The trimmed text is stored in the inherited tenantCode field. Input of only spaces trims
        // to an empty string, which shows the toast without navigating.
        LoginTenantCKIActivity.this.tenantCode = tenantInput.getText().toString().trim();
        if(Strings.isNullOrEmpty(tenantCode)) {
          ToastUtils.showLong(R.string.toast_input_right_tenant);
          return;
        }
        RetrieveTenantBundleActivity.start(activity, "000000");
      }
    });

  }

  @Override
  public final void initData() {
    super.initData();

    // This runs after super.initData, so the text replaces anything the superclass put in the
    // input.
    tenantInput.setText("000000");

  }
}
