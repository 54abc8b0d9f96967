/*
 * Shows an empty screen: it adds nothing beyond the base activity's own creation.
 */
package com.soldelio.pocket.ui.surround.section;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class SectionInfoWebActivity extends AppCompatActivity{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


}
