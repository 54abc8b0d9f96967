package com.soldelio.pocket.widget;

import android.view.View;

/**
 * Branch bar that names the team member whose projects the list shows; hidden while the user
 * belongs to no team.
 */
public class MemberSwitcher extends BranchActionListener {

    public MemberSwitcher(View root, OnBranchActionListener listener) {
        super(root.findViewById(com.soldelio.pocket.R.id.rl_branch), listener);
    }

    public void show() {
        root.setVisibility(View.VISIBLE);
    }

    public void hide() {
        root.setVisibility(View.GONE);
    }
}
