package com.soldelio.pocket.base.fragment;

import android.support.annotation.LayoutRes;

/**
 * Base for a fragment with a title bar; its content stub is filled with the layout returned by
 * loadData().
 */
public abstract class TitleBackFragment extends TitleBarFragment {

    /**
     * Returns a layout resource id for the content area, not data.
     */
    @LayoutRes
    protected int loadData() {
        return getContentLayoutResId();
    }

    /** The content layout under the name some screens give it; 0 for none. */
    @LayoutRes
    protected int getContentLayoutResId() {
        return getLayoutId();
    }

    /** The content layout under a third name that some screens give it; 0 for none. */
    @LayoutRes
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected int getContentLayoutId() {
        return loadData();
    }
}
