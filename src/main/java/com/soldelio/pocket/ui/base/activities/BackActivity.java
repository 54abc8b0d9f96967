/*
 * Base screen that, when its layout has a view with id toolbar, makes it the support action bar
 * with an up arrow; tapping up finishes the activity before the default up handling runs.
 */
package com.soldelio.pocket.ui.base.activities;

import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;

import com.soldelio.pocket.R;

public abstract class BackActivity extends BaseActivity {

    protected Toolbar toolbar;

    @Override
    protected final void initToolbar() {
        super.initToolbar();

        // Null when the layout has no such view, which leaves the action bar untouched.
        toolbar = (Toolbar) this.findViewById(R.id.toolbar);

        if (null != toolbar) {
            this.setSupportActionBar(toolbar);
            final ActionBar supportActionBar = this.getSupportActionBar();
            if (null != supportActionBar) {
                supportActionBar.setDisplayHomeAsUpEnabled(true);
                supportActionBar.setHomeButtonEnabled(false);
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        this.finish();
        return super.onSupportNavigateUp();
    }

}
