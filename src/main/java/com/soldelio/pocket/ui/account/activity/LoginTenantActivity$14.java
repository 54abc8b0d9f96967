package com.soldelio.pocket.ui.account.activity;

import java.security.interfaces.RSAPublicKey;

import com.soldelio.pocket.AppConstants;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.util.DialogBuilders;
import com.soldelio.pocket.util.RsaUtil;
import com.soldelio.web.sdk.auth.TenantLoginRequest;
import com.soldelio.web.sdk.model.export.RsaKey;
import com.soldelio.web.sdk.model.upload.LoginCredentials;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Receives the server's RSA public key and sends the tenant login.
 */
final class LoginTenantActivity$14 implements Observer<ApiResponse<RsaKey>> {
  final LoginTenantActivity activity;

  LoginTenantActivity$14(LoginTenantActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void onSubscribe(Disposable disposable) {}
  
  @Override
  public final void onNext(ApiResponse<RsaKey> response) {
    if (response.isSuccess()) {
      activity.publicKeyModulus = response.data.modulus;
      activity.publicKeyExponent = response.data.exponent;
      // The key is rebuilt from the modulus and exponent the server returned. The trimmed password
      // is encrypted with it as hex, and only the encrypted form goes into the login request.
      RSAPublicKey publicKey = RsaUtil.parsePublicKey(activity.publicKeyModulus, activity.publicKeyExponent);
      String encrypted = RsaUtil.encryptHex(publicKey, activity.password);
      LoginCredentials loginCredentials = new LoginCredentials();
      loginCredentials.userName = activity.username;
      loginCredentials.userPassword = encrypted;
      loginCredentials.clientId = activity.clientId;
      (new TenantLoginRequest(activity.tenantCode, activity.username, encrypted, activity.clientId, AppConstants.defaultLimit)).request().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new LoginTenantActivity$15(activity));
    } else {
      DialogBuilders.buildMessageDialog(activity.context, "", activity.getString(R.string.get) + activity.getString(R.string.public_key) + activity.getString(R.string.lost)).show();
      activity.hideWaitDialog();
    }
  }
  
  @Override
  public final void onError(Throwable throwable) {
    // If the key cannot be fetched, a dialog is shown, the wait dialog closes and no login is
    // attempted.
    DialogBuilders.buildMessageDialog(activity.context, "", activity.getString(R.string.get) + activity.getString(R.string.public_key) + activity.getString(R.string.lost)).show();
    Log2.logException(throwable);
    activity.hideWaitDialog();
  }
  
  @Override
  public final void onComplete() {}
}
