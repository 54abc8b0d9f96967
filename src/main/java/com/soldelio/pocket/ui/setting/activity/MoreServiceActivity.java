/*
 * A more-service menu page. initViews titles it and wires the title bar's left view to go back. A
 * click on the decoration item reaches onViewClicked through the binding class and opens
 * DecorationActivity.
 */
package com.soldelio.pocket.ui.setting.activity;

import android.view.View;

import butterknife.OnClick;
import butterknife.internal.DebouncingOnClickListener;

import com.soldelio.pocket.R;
import com.soldelio.pocket.ui.base.activities.BaseBackActivity;

public class MoreServiceActivity extends BaseBackActivity {

    @Override
    public final int getLayoutId() {
        return R.layout.activity_more_service;
    }

    @Override
    public final void initViews() {
        super.initViews();

        titleBar.getCenterTextView().setText(R.string.title_more_service);
        titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                onBackPressed();
            }
        });
    }


    /**
     * Clicks are dispatched by view id; item__decoration is the only id bound to this method.
     */
    @OnClick(R.id.item__decoration)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.item__decoration:
                // The activity itself is passed as the context, so DecorationActivity opens on top
                // of this screen.
                DecorationActivity.start(this);
                break;
        }
    }
}
