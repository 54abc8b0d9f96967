/*
 * Shows the search header inside the location fragment's top container when the search icon is
 * clicked.
 */
package com.soldelio.pocket.ui.business.project.fragment;

import android.view.View;
import android.view.ViewGroup;

import butterknife.internal.DebouncingOnClickListener;

final class SearchClickListener extends DebouncingOnClickListener {
    private final ProjectLocationFragment fragment;

    SearchClickListener(ProjectLocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void doClick(View v) {
        fragment.topContainer.setVisibility(View.VISIBLE);
        // The header is still a child after CloseClickListener hides the container, and Android
        // rejects adding a view that already has a parent, so existing children are removed first.
        fragment.topContainer.removeAllViews();
        fragment.topContainer.addView(fragment.searchHeaderView, 0,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
