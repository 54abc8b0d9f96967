package com.soldelio.pocket.ui.user.activities;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

/**
 * Another user's home page. Written from its callers only: start, launch and callMe open it for a
 * user id. Its layout and the views its ViewBinding binds are not written yet.
 */
public class OtherUserHomeActivity extends AppCompatActivity {

    public static void start(Context context, String userId) {
        Intent intent = new Intent(context, OtherUserHomeActivity.class);
        intent.putExtra("bundle_key_id", userId);
        context.startActivity(intent);
    }

    public static void launch(Context context, String userId) {
        start(context, userId);
    }

    public static void callMe(Context context, String userId) {
        start(context, userId);
    }
}
