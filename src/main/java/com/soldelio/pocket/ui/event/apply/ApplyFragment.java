/*
 * Shows the apply list as a recycler of users. Tapping a row opens that user's home page, and
 * tapping a row's relation button shows a blocking progress dialog. The button knows its row
 * because the adapter stores the position in the button's tag, and this listener reads it back to
 * fetch the UserInfo.
 */
package com.soldelio.pocket.ui.event.apply;

import android.app.ProgressDialog;
import android.view.View;

import com.soldelio.pocket.base.BaseRecyclerFragment;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.bean.UserInfo;
import com.soldelio.pocket.ui.user.activities.OtherUserHomeActivity;
import com.soldelio.pocket.util.DialogBuilders;

public class ApplyFragment extends BaseRecyclerFragment implements ApplyContract.ApplyListView {

    private View.OnClickListener itemClickListener;
    private ProgressDialog progressDialog;

    @Override
    public final void initViews(View view) {
        // Assigned ahead of super.initViews because createAdapter hands this field to the adapter;
        // if it were still null, the buttons would get no click handler.
        itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                UserInfo user = (UserInfo) adapter.getItem(position);
                assert user != null;

                // Created on first use and reused after that; it is not cancelable, so the user
                // cannot dismiss it.
                if (progressDialog == null)
                    progressDialog = DialogBuilders.newProgressDialog(context);
                progressDialog.setMessage("正在添加关注...");
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        };
        super.initViews(view);
    }

    @Override
    public final BaseRecyclerAdapter<UserInfo> createAdapter() {
        return new ApplyListAdapter(this, itemClickListener);
    }

    @Override
    public final void onItemClick(Object item) {
        UserInfo user = (UserInfo) item;
        OtherUserHomeActivity.start(context, user.getId());
    }

    public static ApplyFragment newInstance() {
        return new ApplyFragment();
    }

}
