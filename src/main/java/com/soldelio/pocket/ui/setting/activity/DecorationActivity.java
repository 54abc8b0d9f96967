/*
 * Shows the decoration page reached from the more-service menu. start launches it, getLayoutId
 * supplies the layout, and initViews sets the title and makes the title bar's left view go back.
 */
package com.soldelio.pocket.ui.setting.activity;

import android.content.Context;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.soldelio.pocket.R;
import com.soldelio.pocket.ui.base.activities.BaseBackActivity;
import com.soldelio.pocket.util.IntentBuilder;

public class DecorationActivity extends BaseBackActivity {

    /**
     * Builds the launch intent with IntentBuilder, giving it the caller's context before target
     * names this class, then starts it from that same context.
     */
    public static void start(Context context) {
        IntentBuilder builder = new IntentBuilder();
        builder.context = context;
        context.startActivity(builder.target(DecorationActivity.class).intent);
    }


    @Override
    public final int getLayoutId() {
        return R.layout.activity_more_service_decoration;
    }

    @Override
    public final void initViews() {
        super.initViews();
        titleBar.getCenterTextView().setText(R.string.title_more_service_decoration);
        // Back is wired through a debouncing listener, so rapid taps trigger onBackPressed only
        // once.
        titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                onBackPressed();
            }
        });
    }
}
