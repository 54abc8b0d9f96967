/*
 * Adapts the shared user info layout by hiding its optional and extra sections and showing a
 * department sync entry. Tapping the entry fetches the user's department list. When both the HTTP
 * status and the API success flag are good, the data is stored as JSON in preferences and a
 * success toast is shown. Otherwise the layout shows the server's message, or a generic
 * request-failed message for HTTP or network errors.
 */
package com.soldelio.pocket.ui.user.activities;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.common.storage.pref.PrefStore;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.network.ApiServices;
import com.soldelio.pocket.util.JsonUtil;
import com.soldelio.web.sdk.model2.IdName;
import com.soldelio.web.sdk.service.AuthService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserInfoLDDCLayout extends BaseUserInfoLayout {
    protected PrefStore prefStore;
    AuthService authService;
    /**
     * Used as the entire preference key, so every sync writes its result under this exact string.
     */
    String prefKeyPrefix = "pref_u_de_c_p_";

    public UserInfoLDDCLayout(Context context) {
        super(context);
        // A failure here is logged rather than thrown, so building the view still completes.
        try {
            authService = ApiServices.createAuthService();
            prefStore = new PrefStore(context);
        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }

    @Override
    public final void init(AttributeSet attrs) {
        super.init(attrs);
        extraEntry.setVisibility(GONE);
        optionalHeader.setVisibility(GONE);
        optionalEntry.setVisibility(GONE);
        optionalPanel.setVisibility(GONE);
        optionalBar.setVisibility(GONE);
        extraMenu.setVisibility(GONE);

        deptSyncView.setVisibility(VISIBLE);
        deptSyncView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                authService.getUserDeptList().enqueue(new Callback<ApiResponse<IdName>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<IdName>> call, Response<ApiResponse<IdName>> response) {
                        if (response.isSuccessful()) {
                            ApiResponse<IdName> apiResponse = response.body();
                            // A successful HTTP reply can still carry a failure flag; in that case
                            // the server's message is shown and nothing is saved.
                            if (apiResponse.isSuccess()) {
                                // Only the data payload is serialized; the status and message are
                                // not stored.
                                prefStore.putString(prefKeyPrefix, JsonUtil.toJson(apiResponse.data));
                                ToastUtils.showLong(R.string.success);
                            } else {
                                ToastUtils.showLong(apiResponse.message);
                            }
                        } else {
                            ToastUtils.showLong(R.string.req_msg_failed);
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<IdName>> call, Throwable t) {
                        ToastUtils.showLong(R.string.req_msg_failed);
                    }
                });
            }
        });
    }
}
