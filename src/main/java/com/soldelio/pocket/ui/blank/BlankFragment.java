/*
 * Minimal fragment that supplies the fragment_blank layout, ignores dialog results, and after the
 * base view setup keeps its fragment_ll LinearLayout in a public field.
 */
package com.soldelio.pocket.ui.blank;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.soldelio.pocket.R;
import com.soldelio.pocket.base.fragment.TitleBackFragment;

public class BlankFragment extends TitleBackFragment {
    public LinearLayout layout;

    @Override
    public void onDialogResult(final int requestCode, final int resultCode, final Bundle arguments) {

    }

    @Override
    public void initViews(final View view) {
        // Base setup runs first, then the layout is looked up.
        super.initViews(view);

        this.layout = (LinearLayout) this.findViewById(R.id.fragment_ll);
    }

    // Layout resource of this fragment
    @Override
    public final int loadData() {
        return R.layout.fragment_blank;
    }
}
