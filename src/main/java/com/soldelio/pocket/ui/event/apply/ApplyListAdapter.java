/*
 * Binds UserInfo rows for the apply list: nickname, portrait, identity badge, company and job,
 * gender icon and relation button. One click listener from the owner is shared by every row's
 * button, so the row position goes into the button's tag for the listener to read.
 */
package com.soldelio.pocket.ui.event.apply;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldelio.pocket.R;
import com.soldelio.pocket.base.callback.BaseListAdapter;
import com.soldelio.pocket.bean.UserInfo;
import com.soldelio.pocket.widget.IdentityView;
import com.soldelio.pocket.widget.PortraitView;

final class ApplyListAdapter extends BaseListAdapter {

    private View.OnClickListener itemClickListener;

    @Override
    public void convert(RecyclerView.ViewHolder holder, Object item, int positon) {
        UserInfo user = (UserInfo) item;
        ApplyViewHolder applyViewHolder = (ApplyViewHolder) holder;
        applyViewHolder.nicknameView.setText(user.getNickname());
        applyViewHolder.portraitView.setup(user);
        applyViewHolder.identityView.setup(user);
        // Both fields are set to empty text when there is no company, because a recycled holder
        // would otherwise keep the previous user's company and job.
        if (user.company != null) {
            applyViewHolder.companyView.setText(user.company.name);
            applyViewHolder.jobView.setText(user.company.job);
        } else {
            applyViewHolder.companyView.setText("");
            applyViewHolder.jobView.setText("");
        }
        // A relation of 3 or above gets the "关注" label, and anything lower gets "已关注"; for
        // example, relation 2 shows "已关注".
        applyViewHolder.relationButton.setText(user.getRelation() >= 3 ? "关注" : "已关注");
        // Stored as an Integer to match the (int) cast in the fragment's listener. It is rewritten
        // on each bind, so it follows the holder's current position.
        applyViewHolder.relationButton.setTag(positon);
        applyViewHolder.relationButton.setOnClickListener(itemClickListener);

        // Gender 1 gets the male icon and any other value the female one, and gender 0 hides the
        // icon; for example, gender 2 shows the female icon and gender 0 shows none.
        applyViewHolder.genderIcon.setImageResource(user.getGender() == 1 ? R.mipmap.ic_male : R.mipmap.ic_female);
        applyViewHolder.genderIcon.setVisibility(user.getGender() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int type) {
        return new ApplyViewHolder(inflater.inflate(R.layout.item_list_apply, parent, false));
    }

    /**
     * Looks up the row's views once per inflated row and reuses them on every bind.
     */
    static final class ApplyViewHolder extends RecyclerView.ViewHolder {
        TextView nicknameView;
        PortraitView portraitView;
        TextView companyView;
        TextView jobView;
        IdentityView identityView;
        Button relationButton;
        ImageView genderIcon;

        ApplyViewHolder(View itemView) {
            super(itemView);
            nicknameView = itemView.findViewById(R.id.tv_author);
            companyView = itemView.findViewById(R.id.tv_company);
            jobView = itemView.findViewById(R.id.tv_job);
            portraitView = itemView.findViewById(R.id.civ_author);
            identityView = itemView.findViewById(R.id.identityView);
            relationButton = itemView.findViewById(R.id.btn_relation);
            genderIcon = itemView.findViewById(R.id.iv_gender);
        }
    }

    ApplyListAdapter(AdapterOwner adapterOwner, View.OnClickListener itemClickListener) {
        super(adapterOwner);
        this.itemClickListener = itemClickListener;
    }
}
