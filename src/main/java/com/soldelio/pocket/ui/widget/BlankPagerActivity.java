/*
 * Base for screens built on the blank layout. Once the window is attached, it wraps it in a
 * KeyboardConflictCompat helper.
 */
package com.soldelio.pocket.ui.widget;


import com.soldelio.pocket.R;
import com.soldelio.pocket.ui.base.activities.BaseBackActivity;

public abstract class BlankPagerActivity extends BaseBackActivity {

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        new com.wuhenzhizao.titlebar.utils.KeyboardConflictCompat(getWindow());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_blank;
    }

}
