/*
 * Handles the result of the tenant login request that PublicKeyObserver sends, the last step of
 * the chain started by LoginTenantActivity.login(). Every onNext and onError path first closes the
 * wait dialog, then either completes the login and finishes the activity or shows an error.
 */
package com.soldelio.pocket.ui.account.activity;

import com.soldelio.pocket.R;
import com.soldelio.pocket.account.AccountHelper;
import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.bean.keep.User;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.model.EventPoster;
import com.soldelio.pocket.util.DialogBuilders;
import com.soldelio.pocket.util.PermissionChecker;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

final class LoginTenantActivity$15 implements Observer<ApiResponse<User>> {
  final LoginTenantActivity activity;

  LoginTenantActivity$15(LoginTenantActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void onSubscribe(Disposable disposable) {}
  
  @Override
  public final void onNext(ApiResponse<User> response) {
    activity.hideWaitDialog();
    if (response.isSuccess()) {
      // A successful server response can still fail locally when AccountHelper.login returns
      // false, and that case gets the generic login-error toast instead of a dialog.
      boolean loggedIn = AccountHelper.login(response.data);
      if (loggedIn) {
        activity.handleLoginSuccess();
        // Runs after handleLoginSuccess has saved the account and set RESULT_OK, and finish()
        // comes last.
        PermissionChecker.check(activity.preferences);
        PermissionChecker.update(activity.preferences);
        EventPoster.postTyped(74);
        EventPoster.postSticky(74);
        activity.finish();
      } else {
        activity.showLoginErrorToast();
      } 
    } else {
      // A server-side rejection shows the server's own message in an untitled dialog.
      DialogBuilders.buildMessageDialog(activity.context, "", response.message).show();
    } 
  }
  
  @Override
  public final void onError(Throwable throwable) {
    Log2.logException(throwable);
    activity.hideWaitDialog();
    DialogBuilders.buildMessageDialog(activity.context, "", activity.getString(R.string.login) + activity.getString(R.string.exception)).show();
  }
  
  @Override
  public final void onComplete() {}
}
