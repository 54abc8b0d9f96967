/*
 * A personal-information screen that binds the avatar, nickname, brief and gender rows from
 * activity_personal_info. Clicks on these rows and on the title area all go to one handler.
 * initViews and initData only defer to the base class.
 */
package com.soldelio.pocket.ui.user.activities;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.soldelio.pocket.R;
import com.soldelio.pocket.ui.base.activities.BaseActivity;
import com.soldelio.pocket.widget.SettingItemView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 个人信息编辑页面
 */

public class EditInfoActivity extends BaseActivity  {

    @BindView(R.id.civ_avatar)
    CircleImageView civAvatar;
    @BindView(R.id.item_avatar)
    LinearLayout itemAvatar;
    @BindView(R.id.item_nickname)
    SettingItemView itemNickname;
    @BindView(R.id.item_brief)
    SettingItemView itemBrief;
    @BindView(R.id.item_gender)
    SettingItemView itemGender;

    @Override
    public final void initViews() {
        super.initViews();
    }

    @Override
    public final void initData() {
        super.initData();
    }

    /**
     * Butter Knife routes all six ids here, and the switch picks a branch by the clicked view's
     * id; civ_avatar and item_gender have no case of their own.
     */
    @OnClick({R.id.title_layout, R.id.civ_avatar, R.id.item_avatar, R.id.item_nickname, R.id.item_brief, R.id.item_gender})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_layout:
                break;
            case R.id.item_avatar:
                break;
            case R.id.item_nickname:
                break;
            case R.id.item_brief:
                break;
        }
    }


    @Override
    public final int getLayoutId() {
        return R.layout.activity_personal_info;
    }

}
