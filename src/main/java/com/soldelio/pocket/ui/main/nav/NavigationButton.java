package com.soldelio.pocket.ui.main.nav;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One tab of the main screen's bottom bar. Its icon and title come from the layout; init names
 * the tab fragment class, which NavFragment creates on the first selection and keeps here.
 */
public class NavigationButton extends TextView {
    private Fragment fragment;
    private Class<? extends Fragment> clx;
    private String fragmentTag;

    public NavigationButton(Context context) {
        super(context);
    }

    public NavigationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void init(Class<? extends Fragment> clx) {
        this.clx = clx;
        this.fragmentTag = clx.getName();
    }

    public final Fragment getFragment() {
        return fragment;
    }

    final void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public final Class<? extends Fragment> getClx() {
        return clx;
    }

    public final String getFragmentTag() {
        return fragmentTag;
    }
}
