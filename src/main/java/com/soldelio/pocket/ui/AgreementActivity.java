/*
 * Shows the agreement with two buttons. Accept records the consent flag in the default shared
 * preferences and closes the screen; decline closes it without writing anything.
 */
package com.soldelio.pocket.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.soldelio.pocket.R;

/**
 * The user agreement. Accepting stores PREF_AGREEMENT_CONFIRM, which the main screen and the
 * function grid check; declining only closes it, so it shows again on the next start.
 */
public class AgreementActivity extends AppCompatActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, AgreementActivity.class);
        // A context that is not an Activity, such as the application context, has no task to start
        // into, so Android requires the new-task flag there. Started from an Activity, the screen
        // joins the caller's task.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        setTitle(R.string.agreement_title);
        findViewById(R.id.btn_agreement_accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // apply() writes in the background, so finishing at once does not wait on the
                // disk. The flag stays true until the preferences are cleared.
                PreferenceManager.getDefaultSharedPreferences(AgreementActivity.this).edit()
                        .putBoolean("PREF_AGREEMENT_CONFIRM", true).apply();
                finish();
            }
        });
        findViewById(R.id.btn_agreement_decline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
