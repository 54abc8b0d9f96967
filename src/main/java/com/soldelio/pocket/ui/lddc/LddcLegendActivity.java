/*
 * Shows a static legend screen whose content comes entirely from its layout. Code only enables the
 * title bar, wires the left title-bar view to back navigation, and blanks the title texts.
 */
package com.soldelio.pocket.ui.lddc;

import android.content.Context;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.soldelio.pocket.R;
import com.soldelio.pocket.ui.base.activities.BaseInputActivity;
import com.soldelio.pocket.util.IntentBuilder;

public class LddcLegendActivity extends BaseInputActivity {

    public static void start(Context context) {
        IntentBuilder builder = new IntentBuilder();
        builder.context = context;
        context.startActivity(
                builder.setTarget(LddcLegendActivity.class).intent);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_lddc_legend;
    }

    /**
     * Calls the base setup first, then enables the title bar before configuring its views. The
     * center title is set to empty text and the subtitle is hidden.
     */
    @Override
    public final void initViews() {
        super.initViews();
        setTitleBarEnabled(true);
        titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                LddcLegendActivity.this.onBackPressed();
            }
        });
        titleBar.getCenterTextView().setText("");
        titleBar.getCenterSubTextView().setVisibility(View.GONE);
    }
}
