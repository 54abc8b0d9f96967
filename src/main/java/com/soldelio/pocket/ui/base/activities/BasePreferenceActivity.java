package com.soldelio.pocket.ui.base.activities;

import android.os.Bundle;

import com.soldelio.pocket.R;
import com.soldelio.pocket.ui.dialog.DialogFragmentActivity;

/**
 * Base of the preference screens: a title bar over a container for the preference fragments.
 * readExtras may refuse the starting extras, which closes the screen; initContent then fills it.
 */
public abstract class BasePreferenceActivity extends DialogFragmentActivity {

    protected String mTitle = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_preference);
        Bundle extras = getIntent().getExtras();
        if (!readExtras(extras == null ? new Bundle() : extras)) {
            finish();
            return;
        }
        initContent();
    }

    public boolean readExtras(Bundle extras) {
        return true;
    }

    public void initContent() {
    }

    protected final void setShowBackButton(boolean show) {
        setBackEnabled(show);
    }

    protected final void setTitleText(String title) {
        mTitle = title;
        setTitle(title);
    }
}
