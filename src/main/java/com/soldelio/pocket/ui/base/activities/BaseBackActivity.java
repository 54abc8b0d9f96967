/*
 * Base for screens with a back action: up navigation and the back key both finish the activity,
 * setBackVisible toggles the action bar's up arrow, and one lazily built progress dialog is shown
 * with a message and dismissed, including on destroy.
 */
package com.soldelio.pocket.ui.base.activities;

import android.app.ProgressDialog;

import com.soldelio.pocket.util.DialogBuilders;

public abstract class BaseBackActivity extends BaseActivity {
    private ProgressDialog progressDialog;

    @Override
    protected final void initToolbar() {
        super.initToolbar();
        this.activity = this;
    }

    @Override
    public boolean onSupportNavigateUp() {
        this.finish();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    /**
     * Shows or hides the action bar's up arrow, where the screen has an action bar.
     */
    public final void setBackVisible(boolean visible) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(visible);
        }
    }

    public final void showProgress(final String message){
        if(progressDialog == null){
            // The dialog is created once and reused; each call only replaces its message.
            progressDialog = DialogBuilders.newCancelableProgressDialog(this);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public final void dismissProgress(){
        if(progressDialog == null){
            return;
        }
        progressDialog.dismiss();
    }

    @Override
    public void onDestroy() {
        // Dismissed before the superclass teardown so the dialog does not stay on a finishing
        // window.
        dismissProgress();
        super.onDestroy();
    }
}
