package com.soldelio.pocket.ui.account.activity;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.web.sdk.auth.AuthModulusRequest;
import com.soldelio.web.sdk.model.export.ClientRef;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Handles the client registration reply.
 */
final class LoginTenantActivity$13$1 implements Observer<ApiResponse<ClientRef>> {
  final LoginTenantActivity$13 parent;

  LoginTenantActivity$13$1(LoginTenantActivity$13 parent) {
    this.parent = parent;
  }
  
  @Override
  public final void onSubscribe(Disposable d) {}
  
  @Override
  public final void onNext(ApiResponse<ClientRef> value) {
    if (value.isSuccess()) {
      // The new id is kept on the activity so the login request later in the chain sends it.
      this.parent.activity.clientId = value.data.clientId;
      (new AuthModulusRequest()).request().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new LoginTenantActivity$14(this.parent.activity));
    } else {
      this.parent.activity.hideWaitDialog();
      this.parent.activity.runOnUiThread(new LoginTenantActivity$13$1$1(this));
    }
  }
  
  @Override
  public final void onError(Throwable e) {
    Log2.logException(e);
    this.parent.activity.hideWaitDialog();
    // The failure dialog is posted to the UI thread.
    this.parent.activity.runOnUiThread(new LoginTenantActivity$13$1$1(this));
  }
  
  @Override
  public final void onComplete() {}
}
