package com.soldelio.pocket.core.login;

import android.content.Context;
import android.support.annotation.NonNull;

import com.soldelio.pocket.R;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.ui.dialog.AsyncTaskDialog;
import com.soldelio.web.sdk.calc.GetUrlCall;
import com.soldelio.web.sdk.model.export.UrlData;

public class LoginTask extends AsyncTaskDialog {

    private String username;
    private String password;

    @Override
    public Object call() throws Exception {
        return requestLogin();
    }

    public LoginTask(@NonNull Context context, @NonNull String username, @NonNull String password){
        super(context);
        this.username=username;
        this.password=password;
    }

    public final LoginTask startWithDialog() {
        showMessage(getString(R.string.connecting_server));
        execute();
        return this;
    }

    @Override
    public void onException(Exception exception) throws RuntimeException {
        super.onException(exception);
        Log2.logException(exception);
    }
    private UrlData requestLogin() throws Exception {
        try {
            return new GetUrlCall(username, password).observe().blockingFirst().data;
        } catch (Exception e) {
            Log2.logException(e);
            return null;
        }
    }
}
