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
    protected abstract int loadData();

    @Override
    protected int getContentLayoutId() {
        return loadData();
    }
}
