/*
 * Asks the server for the URL data that goes with a username and password, behind a connecting
 * dialog; call runs requestLogin on the worker, and exceptions reaching onException are logged and
 * passed to onFailure.
 */
package com.soldelio.pocket.core.login;

import android.content.Context;
import android.support.annotation.NonNull;

import com.soldelio.pocket.R;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.ui.dialog.AsyncTaskDialog;
import com.soldelio.web.sdk.calc.GetUrlCall;
import com.soldelio.web.sdk.model.export.UrlData;

public class LoginTask extends AsyncTaskDialog<UrlData> {

    private String username;
    private String password;

    @Override
    public UrlData call() throws Exception {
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

    /** What the station list calls to run the task. */
    public final LoginTask start() {
        return startWithDialog();
    }

    /** Failure hook the callers override; onException hands failures to it. */
    public void onFailure(Exception e) throws RuntimeException {
    }

    @Override
    public void onException(Exception exception) throws RuntimeException {
        // The base handler runs first, then logging, then the overridable hook.
        super.onException(exception);
        Log2.logException(exception);
        onFailure(exception);
    }
    /**
     * Any exception from the call is logged and yields null, so a failed login arrives as a null
     * result rather than through onException.
     */
    private UrlData requestLogin() throws Exception {
        try {
            return new GetUrlCall(username, password).observe().blockingFirst().data;
        } catch (Exception e) {
            Log2.logException(e);
            return null;
        }
    }
}
