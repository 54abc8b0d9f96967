package com.soldelio.pocket.ui.dialog;

import com.soldelio.pocket.R;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import com.soldelio.pocket.ui.dialog.picker.DialogHostFragment;

import java.io.Serializable;

/**
 * Base of the app's activities. Results come in two ways and take one path:
 * activity results (onActivityResult) and dialog results (BaseMessageDialog calls onDialogResult).
 * Both reach handleActivityResult with the extras as a Bundle, then handleResult, then
 * onActivityResult(int, int, Bundle), then forwardActivityResult, which hands them to the shown fragments. Each step may be overridden.
 * Also reads the starting intent's extras and swaps fragments.
 */
public class DialogFragmentActivity extends AppCompatActivity {

    public Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }

    public Context getContext() {
        return this;
    }

    /**
     * Soft keyboard mode: pan over the content, or (input screens) resize the content so the
     * focused field stays in view.
     */
    protected final void setupWindow(boolean pan) {
        getWindow().setSoftInputMode(pan
                ? WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                : WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /** Shows or hides the screen's own title bar (the layout's title_layout), where it has one. */
    protected final void setTitleBarEnabled(boolean enabled) {
        View titleBar = findViewById(R.id.title_layout);
        if (titleBar != null) {
            titleBar.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    /** Shows or hides the action bar's up arrow, which closes the screen. */
    protected final void setBackEnabled(boolean enabled) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(enabled);
        }
    }

    private com.afollestad.materialdialogs.MaterialDialog loadingDialog;

    /** Shows or hides a spinning wait dialog while the screen loads. */
    protected final void setLoadingVisible(boolean visible) {
        if (visible) {
            if (loadingDialog == null) {
                loadingDialog = new com.afollestad.materialdialogs.MaterialDialog.Builder(this)
                        .content(R.string.loading).progress(true, 0).build();
            }
            loadingDialog.show();
        } else if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //region results
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        handleActivityResult(requestCode, resultCode, data == null ? null : data.getExtras());
    }

    /** Called by the message dialogs with their arguments. */
    public void onDialogResult(int requestCode, int resultCode, Bundle data) {
        handleActivityResult(requestCode, resultCode, data);
    }

    public void handleActivityResult(int requestCode, int resultCode, Bundle data) {
        handleResult(requestCode, resultCode, data);
    }

    public void handleResult(int requestCode, int resultCode, Bundle data) {
        dispatchResult(requestCode, resultCode, data);
    }

    /** The result under the name some screens override to hand it to their fragment. */
    public void dispatchResult(int requestCode, int resultCode, Bundle data) {
        onActivityResult(requestCode, resultCode, data);
    }

    public void onActivityResult(int requestCode, int resultCode, Bundle data) {
        forwardActivityResult(requestCode, resultCode, data);
    }

    /** Hands the result to each added, shown fragment that takes dialog results. */
    public void forwardActivityResult(int requestCode, int resultCode, Bundle data) {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogHostFragment && fragment.isAdded() && !fragment.isHidden()) {
                ((DialogHostFragment) fragment).onDialogResult(requestCode, resultCode, data);
            }
        }
    }
    //endregion

    //region fragments
    protected final void addFragment(int containerId, Fragment fragment) {
        getSupportFragmentManager().beginTransaction().add(containerId, fragment).commit();
    }

    protected final void replaceFragment(int containerId, Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commit();
    }
    //endregion

    //region intent extras; each reads null (or 0) when the screen was started without it
    private Bundle extras() {
        Bundle extras = getIntent() == null ? null : getIntent().getExtras();
        return extras == null ? Bundle.EMPTY : extras;
    }

    @SuppressWarnings("unchecked")
    protected final <T> T getExtra(String key) {
        return (T) extras().get(key);
    }

    protected final <T> T getIntentExtra(String key) {
        return getExtra(key);
    }

    protected final <T> T getExtraObject(String key) {
        return getExtra(key);
    }

    protected final <T extends Parcelable> T getParcelableExtra(String key) {
        return extras().getParcelable(key);
    }

    protected final Serializable getSerializableExtra(String key) {
        return extras().getSerializable(key);
    }

    protected final String getExtraString(String key) {
        return extras().getString(key);
    }

    protected final String getStringExtra(String key) {
        return getExtraString(key);
    }

    protected final String getStringArg(String key) {
        return getExtraString(key);
    }

    protected final String getBundleString(String key) {
        return getExtraString(key);
    }

    protected final Integer getIntegerExtra(String key) {
        Object value = extras().get(key);
        return value instanceof Integer ? (Integer) value : null;
    }

    protected final long getLongExtra2(String key) {
        return extras().getLong(key);
    }

    protected final long getLongExtra(String key) {
        return extras().getLong(key);
    }

    protected final int getIntExtra(String key) {
        return extras().getInt(key);
    }

    protected final <T> T getExtraSerializable(String key) {
        return getExtra(key);
    }

    protected final <T> T getExtraValue(String key) {
        return getExtra(key);
    }

    protected final <T> T getIntentParcelable(String key) {
        return getExtra(key);
    }

    protected final <T> T readParcelableExtra(String key) {
        return getExtra(key);
    }

    protected final String getIntentString(String key) {
        return getExtraString(key);
    }

    protected final String getStringExtra2(String key) {
        return getExtraString(key);
    }

    protected final String getStringParam(String key) {
        return getExtraString(key);
    }

    protected final long getLongIntentData(String key) {
        return extras().getLong(key);
    }

    protected final void closeActivity() {
        finish();
    }

    protected final void finishPage() {
        finish();
    }
    //endregion
}
