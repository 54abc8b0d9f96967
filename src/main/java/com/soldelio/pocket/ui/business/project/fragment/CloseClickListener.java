/*
 * Hides the location fragment's top container when the search header's close button is clicked;
 * the header view stays inside it, hidden.
 */
package com.soldelio.pocket.ui.business.project.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class CloseClickListener extends DebouncingOnClickListener {
    private final ProjectLocationFragment fragment;

    CloseClickListener(ProjectLocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void doClick(View v) {
        fragment.topContainer.setVisibility(View.GONE);
    }
}
