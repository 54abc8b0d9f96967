/*
 * Adapts the shared user info layout by hiding its extra entry and menu and showing a
 * switch-tenant entry. Tapping the entry opens a confirmation dialog. Only a positive answer sends
 * the switch request. A long toast then reports success for a successful HTTP reply, and failure
 * for any other reply or a network error.
 */
package com.soldelio.pocket.ui.user.activities;

import android.content.Context;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.R;
import com.soldelio.pocket.network.ApiServices;
import com.soldelio.pocket.util.MaterialDialogs;
import com.soldelio.web.sdk.service.AuthService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserInfoCKILayout extends BaseUserInfoLayout {
    /**
     * Field initializers run before the constructor body, so the service exists before any click
     * listener is attached.
     */
    AuthService authService = ApiServices.createAuthService();

    public UserInfoCKILayout(Context context) {
        super(context);

        extraEntry.setVisibility(GONE);
        extraMenu.setVisibility(GONE);

        switchTenantView.setVisibility(VISIBLE);
        // The debouncing listener drops rapid repeat taps, so a double tap does not open two
        // dialogs.
        switchTenantView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {

                MaterialDialogs.createConfirmDialog(context)
                        .content(UserInfoCKILayout.this.getString(R.string.switch_to))
                        .onPositive((dialog, action) -> {
                            // The call is asynchronous. Only the HTTP status is checked, because
                            // the reply carries no body.
                            authService.switchTenant("000000").enqueue(new Callback<Void>() {
                                @Override
                                public void onResponse(Call<Void> call, Response<Void> response) {
                                    if (response.isSuccessful()) {
                                        ToastUtils.showLong(R.string.success);
                                    } else {
                                        ToastUtils.showLong(R.string.lost);
                                    }
                                }

                                @Override
                                public void onFailure(Call<Void> call, Throwable t) {
                                    ToastUtils.showLong(R.string.lost);
                                }
                            });
                        }).show();

            }
        });
    }
}
