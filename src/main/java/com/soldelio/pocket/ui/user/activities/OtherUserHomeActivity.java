package com.soldelio.pocket.ui.user.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * Another user's home page, in the minimal form the order rows need (without its ViewBinding's
 * portrait, counts and tabs): it opens for a user id and shows it.
 */
public class OtherUserHomeActivity extends AppCompatActivity {

    public static void start(Context context, String userId) {
        context.startActivity(new Intent(context, OtherUserHomeActivity.class).putExtra("user_id", userId));
    }

    public static void launch(Context context, String userId) {
        start(context, userId);
    }

    public static void callMe(Context context, String userId) {
        start(context, userId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView userView = new TextView(this);
        userView.setText(getIntent().getStringExtra("user_id"));
        setContentView(userView);
    }
}
