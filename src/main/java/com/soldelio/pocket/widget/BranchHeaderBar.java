package com.soldelio.pocket.widget;

import android.view.View;

/**
 * Branch bar found anywhere in the screen's view tree.
 */
public class BranchHeaderBar extends BranchActionListener {

    public BranchHeaderBar(View root, OnBranchActionListener listener) {
        super(root, listener);
    }
}
