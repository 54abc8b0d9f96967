/*
 * Builds a screen on the title-only base layout: setupView fills its lay_content ViewStub with the
 * message layout, and initViews then finds the nav_title_bar title bar and gives it the gradient
 * background.
 */
package com.soldelio.pocket.base.fragment;

import android.view.View;
import android.view.ViewStub;

import com.soldelio.pocket.R;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public abstract class MessageTitleFragment extends BaseFragment {
    protected CommonTitleBar titleBar;

    @Override
    protected final void setupView(View view) {
        super.setupView(view);
        ViewStub content = (ViewStub) view.findViewById(R.id.lay_content);
        content.setLayoutResource(R.layout.fragment_message);
        // A ViewStub can be inflated only once, so setupView is final to keep this single
        // inflation.
        content.inflate();
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        this.titleBar = (CommonTitleBar) view.findViewById(R.id.nav_title_bar);
        this.titleBar.setBackgroundResource(R.drawable.shape_gradient);
    }

    @Override
    protected final int getLayoutResId() {
        return R.layout.fragment_base_title_only;
    }
}
