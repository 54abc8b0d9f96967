/*
 * A privacy settings page that includes a blacklist item. initViews titles the page and makes the
 * title bar's left view go back. A click on the blacklist item reaches onViewClicked through the
 * binding class.
 */
package com.soldelio.pocket.ui.setting.activity;

import android.content.Context;
import android.view.View;

import butterknife.OnClick;
import butterknife.internal.DebouncingOnClickListener;

import com.soldelio.pocket.R;
import com.soldelio.pocket.ui.base.activities.BaseBackActivity;
import com.soldelio.pocket.util.IntentBuilder;

public class PrivacyActivity extends BaseBackActivity {


    @Override
    public final int getLayoutId() {
        return R.layout.activity_settings_privacy;
    }

    /**
     * Launches the page with an IntentBuilder that has been given the caller's context.
     */
    public static void start(Context context) {
        IntentBuilder builder = new IntentBuilder();
        builder.context = context;
        context.startActivity(builder.target(PrivacyActivity.class).intent);
    }
    @Override
    public final void initViews() {
        super.initViews();
        titleBar.getCenterTextView().setText(R.string.settings_privacy);
        // A debouncing listener keeps rapid taps from calling onBackPressed more than once.
        titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                onBackPressed();
            }
        });
    }


    /**
     * Clicks are dispatched by view id, and item_my_blacklist is the only id bound to this method.
     */
    @OnClick(R.id.item_my_blacklist)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.item_my_blacklist:
                break;
        }
    }
}
