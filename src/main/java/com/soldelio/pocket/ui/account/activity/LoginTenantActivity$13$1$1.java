package com.soldelio.pocket.ui.account.activity;

import com.soldelio.pocket.R;
import com.soldelio.pocket.util.DialogBuilders;

/**
 * Shows the client registration failure dialog on the UI thread.
 */
final class LoginTenantActivity$13$1$1 implements Runnable {
  final LoginTenantActivity$13$1 parent;

  LoginTenantActivity$13$1$1(LoginTenantActivity$13$1 parent) {
    this.parent = parent;
  }
  
  @Override
  public final void run() {
    DialogBuilders.buildMessageDialog(this.parent.parent.activity.context, "", this.parent.parent.activity.getString(R.string.register) + this.parent.parent.activity.getString(R.string.client) + this.parent.parent.activity.getString(R.string.lost)).show();
  }
}
