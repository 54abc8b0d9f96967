/*
 * Uses the shared user info layout as it is, with no behaviour of its own.
 */
package com.soldelio.pocket.ui.user.activities;

import android.content.Context;

public class UserInfoTBMLayout extends BaseUserInfoLayout {
    public UserInfoTBMLayout(Context context) {
        super(context);
    }
}
