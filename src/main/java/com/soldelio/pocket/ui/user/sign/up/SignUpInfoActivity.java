/*
 * Hosts the sign-up fragment in an activity with a back action, creates the presenter that links
 * the two, and lets a tap on the empty layout switch it to state 2. initData builds the fragment
 * before the presenter, because the presenter's constructor hands itself to the fragment.
 */
package com.soldelio.pocket.ui.user.sign.up;

import android.view.View;

import butterknife.BindView;

import com.soldelio.pocket.R;
import com.soldelio.pocket.ui.base.activities.BaseBackActivity;
import com.soldelio.pocket.ui.empty.EmptyLayout;

public class SignUpInfoActivity extends BaseBackActivity implements SignUpContract.ActivityView{

    @BindView(R.id.emptyLayout)
    EmptyLayout mEmptyLayout;

    private SignUpContract.Presenter presenter;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_sign_info;
    }

    @Override
    public final void initData() {
        super.initData();
        long id = getIntent().getLongExtra("id",0);
        // When the intent carries no type extra, the fragment gets type 1.
        int type = getIntent().getIntExtra("type", 1);
        SignUpFragment fragment = SignUpFragment.newInstance(type);
        showFragment(R.id.fl_content, fragment);
        // Constructing the presenter is enough: it stores this activity and calls setPresenter on
        // the fragment.
        presenter = new SignUpPresenter(fragment,this);

        //空加载 切换
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // switch the empty layout to state 2 unless it is already in it
                if (mEmptyLayout.getErrorState() != 2) {
                    mEmptyLayout.setErrorType(2);
                }
            }
        });
    }

}
