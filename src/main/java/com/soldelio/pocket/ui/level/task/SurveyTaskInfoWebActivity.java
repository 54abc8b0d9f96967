/*
 * Activity that only runs the standard AppCompat creation and sets no layout of its own.
 */
package com.soldelio.pocket.ui.level.task;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class SurveyTaskInfoWebActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
