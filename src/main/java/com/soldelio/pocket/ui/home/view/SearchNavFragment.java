/*
 * Declares a TitleBackFragment whose layout holds a linear container and two price text fields,
 * bound through ButterKnife; it returns its layout id and does no loading, so loadData always
 * returns 0.
 */
package com.soldelio.pocket.ui.home.view;

import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.soldelio.pocket.R;
import com.soldelio.pocket.base.fragment.TitleBackFragment;

public class SearchNavFragment extends TitleBackFragment {

    @BindView(R.id.ll_container)
    LinearLayout ll_container;
    @BindView(R.id.et_price_1)
    EditText et_price_1;
    @BindView(R.id.et_price_2)
    EditText et_price_2;

    @Override
    public final int getLayoutResId() {
        return R.layout.fragment_search_outputstream_navi;
    }

    @Override
    public final int loadData() {
        return 0;
    }
}
