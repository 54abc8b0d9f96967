/*
 * Fragment base that reads data from its hosting activity's intent and offers an empty
 * onDialogResult hook for subclasses to override.
 */
package com.soldelio.pocket.ui.dialog.picker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

public abstract class DialogHostFragment extends Fragment
{

    /**
     * Returns null when detached or when the key is missing; the result is cast to whatever V the
     * caller asks for.
     */
    protected <V extends Parcelable> V getParcelableExtra2(final String key) {
        Activity activity;
        if ((activity = getActivity()) != null)
            return activity.getIntent().getParcelableExtra(key);
        else
            return null;
    }

    /**
     * Null while the fragment has no activity.
     */
    protected Intent getIntent() {
        Activity activity;
        if ((activity = getActivity()) != null)
            return activity.getIntent();
        else
            return null;
    }

    /**
     * Ignores the result unless overridden.
     */
    public void onDialogResult(int requestCode, int resultCode, Bundle result) {

    }
}
