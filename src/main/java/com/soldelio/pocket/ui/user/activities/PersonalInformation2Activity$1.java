/*
 * Click listener that closes the screen by calling finish on the activity it was given.
 */
package com.soldelio.pocket.ui.user.activities;

import android.view.View;

final class PersonalInformation2Activity$1 implements android.view.View.OnClickListener {
    final PersonalInformation2Activity activity;

    PersonalInformation2Activity$1(PersonalInformation2Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
