package com.soldelio.pocket.ui.account.activity;

import android.os.Build;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.util.DialogBuilders;
import com.soldelio.web.sdk.auth.AuthModulusRequest;
import com.soldelio.web.sdk.auth.RegisterClientRequest;
import com.soldelio.web.sdk.model.export.StatusResponse;
import com.soldelio.web.sdk.model.upload.DeviceInfo;
import com.google.common.base.Strings;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Handles the server status reply, the first step of the login chain.
 */
final class LoginTenantActivity$13 implements Observer<ApiResponse<StatusResponse>> {
    final LoginTenantActivity activity;

    LoginTenantActivity$13(LoginTenantActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSubscribe(Disposable disposable) {}

    @Override
    public final void onNext(ApiResponse<StatusResponse> response) {
      if (response.isSuccess()) {
        try {
          // Any status other than "ok" stops the login, shows a message dialog and closes the wait
          // dialog.
          if (!response.data.status.equals("ok")) {
            Log2.logFormatted(response.data.status, new Object[0]);
            DialogBuilders.buildMessageDialog(activity.context, "", activity.getString(R.string.can_not) + activity.getString(R.string.login) + activity.getString(R.string.comma) + activity.getString(R.string.connecting) + activity.getString(R.string.server)).show();
            activity.hideWaitDialog();
            return;
          } 
          // An empty client id means the device must be registered first. Registration then goes
          // on to the public key step.
          if (Strings.isNullOrEmpty(activity.clientId)) {
            // the device has no client id yet, register it first
            String manufacturer = DeviceUtils.getManufacturer();
            String model = DeviceUtils.getModel();
            String deviceName;
            // startsWith is case-sensitive. Example: manufacturer "Google" with model "Google
            // Pixel" gives "Google Pixel", and manufacturer "xiaomi" with model "Mi 9" gives
            // "Xiaomi Mi 9".
            if (model.startsWith(manufacturer)) {
              deviceName = LoginTenantActivity.capitalizeWords(model);
            } else {
              deviceName = LoginTenantActivity.capitalizeWords(manufacturer) + " " + model;
            } 
            // The OS version is sent as the API level number, for example "28".
            String osVersion = String.valueOf(Build.VERSION.SDK_INT);
            String androidId = DeviceUtils.getAndroidID();
            DeviceInfo.Builder builder = DeviceInfo.newBuilder();
            builder.deviceName = deviceName;
            builder.deviceOs = 4;
            builder.osVersion = osVersion;
            builder.clientVersion = "12001";
            builder.deviceType = 2;
            builder.deviceId = androidId;
            DeviceInfo deviceInfo = builder.build();
            (new RegisterClientRequest(deviceInfo)).request().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new LoginTenantActivity$13$1(this));
          } else {
            (new AuthModulusRequest()).request().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new LoginTenantActivity$14(activity));
          } 
        } catch (Exception e) {
          onError(e);
        }
      } else {
        ToastUtils.showLong((activity.getString(R.string.can_not) + activity.getString(R.string.login) + activity.getString(R.string.comma) + activity.getString(R.string.connecting) + activity.getString(R.string.server)));
        activity.hideWaitDialog();
      } 
    }
    
    /**
     * Network or parsing failures end here with a toast, a log entry and the wait dialog closed.
     */
    @Override
    public final void onError(Throwable throwable) {
      ToastUtils.showLong((activity.getString(R.string.can_not) + activity.getString(R.string.login) + activity.getString(R.string.comma) + activity.getString(R.string.connecting) + activity.getString(R.string.server)));
      Log2.logException(throwable);
      activity.hideWaitDialog();
    }
    
    @Override
    public final void onComplete() {}
  }
