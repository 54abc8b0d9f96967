/*
 * Adds the create and manage icons, looked up in the same root, to the branch bar. Each getter
 * pair returns the same view, and the tap on the bar's text is still handled by the parent.
 */
package com.soldelio.pocket.widget;

import android.view.View;

/**
 * Branch bar with the two round actions, create (R.id.iv_create) and manage (R.id.iv_manage).
 */
public class BranchView extends BranchActionListener {

    private final View createView;
    private final View manageView;

    public BranchView(View root, OnBranchActionListener listener) {
        super(root, listener);
        // findViewById returns null when the layout lacks these ids, and the getters then return
        // null.
        createView = root.findViewById(com.soldelio.pocket.R.id.iv_create);
        manageView = root.findViewById(com.soldelio.pocket.R.id.iv_manage);
    }

    public View getCreateView() {
        return createView;
    }

    public View getCreateButton() {
        return createView;
    }

    public View getManageView() {
        return manageView;
    }

    public View getManageButton() {
        return manageView;
    }
}
