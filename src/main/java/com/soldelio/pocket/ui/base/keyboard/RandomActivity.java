/*
 * Shows an edit field that, when tapped, opens the in-layout number pad with shuffled digit keys
 * instead of the system keyboard.
 */
package com.soldelio.pocket.ui.base.keyboard;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soldelio.pocket.R;
import com.soldelio.pocket.common.log.Log2;

public class RandomActivity extends AppCompatActivity {


    @BindView(R.id.et_rondom)
    EditText mEtRondom;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_random);
            ButterKnife.bind(this);
            // Built after setContentView and binding because the constructor looks up the keyboard
            // view in this layout; true turns on shuffling.
            final RandomKeyboardHelper helper = new RandomKeyboardHelper(this,true);
            mEtRondom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap attaches again, which reshuffles the digits.
                    helper.attachTo(mEtRondom);
                }
            });


        } catch (Exception e) {
            // setup failures are logged
            Log2.logException(e);
        }
    }

}
