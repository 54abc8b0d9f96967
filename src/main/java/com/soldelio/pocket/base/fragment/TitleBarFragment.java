package com.soldelio.pocket.base.fragment;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewStub;

import com.soldelio.pocket.R;
import com.google.common.base.Strings;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

/**
 * Base for a fragment with a title bar; its content stub is filled with the layout returned by
 * getContentLayoutId().
 */
public abstract class TitleBarFragment extends BaseFragment {
    protected CommonTitleBar titleBar;
    /**
     * Kept so a title or subtitle set before the view exists is applied in initViews or
     * refreshTitle.
     */
    protected String title = "";
    protected String subTitle = "";

    public void setTitle2(String title) {
        this.title = title;
        if (this.titleBar != null && this.titleBar.getCenterTextView() != null) {
            this.titleBar.getCenterTextView().setText(title);
        }
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
        if (this.titleBar != null && this.titleBar.getCenterSubTextView() != null) {
            // A null or empty subtitle hides the subtitle view instead of setting its text.
            if (Strings.isNullOrEmpty(subTitle)) {
                this.titleBar.getCenterSubTextView().setVisibility(View.GONE);
                return;
            }
            this.titleBar.getCenterSubTextView().setVisibility(View.VISIBLE);
            this.titleBar.getCenterSubTextView().setText(subTitle);
        }
    }

    @Override
    protected final void setupView(View view) {
        super.setupView(view);
        // A ViewStub can be inflated only once, so setupView must not run twice on the same view.
        // Screens that bring a whole layout of their own (getLayoutResId) have no stub.
        ViewStub content = (ViewStub) view.findViewById(R.id.lay_content);
        int contentLayoutId = getContentLayoutId();
        if (content != null && contentLayoutId != 0) {
            content.setLayoutResource(contentLayoutId);
            content.inflate();
        }
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        this.titleBar = (CommonTitleBar) view.findViewById(R.id.nav_title_bar);
        if (this.titleBar != null) {
            this.titleBar.setBackgroundResource(R.drawable.shape_gradient);
            this.titleBar.getCenterTextView().setText(title);
        }
    }

    /**
     * Returns a layout resource id for the content area.
     */
    @LayoutRes
    protected abstract int getContentLayoutId();

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_base_title_back;
    }

    protected final void refreshTitle() {
        if (null != this.titleBar) {
            this.titleBar.getCenterTextView().setText(this.title);
            this.titleBar.getCenterSubTextView().setText(this.subTitle);
        }
    }
}
