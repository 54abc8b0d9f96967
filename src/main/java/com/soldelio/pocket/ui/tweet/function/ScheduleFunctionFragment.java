/*
 * Offers a small grid of schedule function buttons, and which buttons appear depends on the
 * signed-in user's name. It reuses the main function layout and title bar styling. initData builds
 * the list and attaches a fresh adapter, and onResume calls it again so the grid follows account
 * changes. A tap checks the enabled flag and the login state, then opens one of three screens
 * chosen by the item's id.
 */
package com.soldelio.pocket.ui.tweet.function;

import android.view.View;
import android.widget.GridView;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.R;
import com.soldelio.pocket.account.AccountHelper;
import com.soldelio.pocket.base.fragment.BaseFragment;
import com.soldelio.pocket.bean.ConsoleMenuItem;
import com.soldelio.pocket.model.ProjectTypeNames;
import com.soldelio.pocket.ui.account.activity.LoginActivity;
import com.soldelio.pocket.ui.lddc.CreateYearScheduleActivity;
import com.soldelio.pocket.ui.lddc.ScheduleInfoDataListActivity;
import com.soldelio.pocket.ui.lddc.ScheduleMapActivity;
import com.soldelio.pocket.widget.adapter.ImageButtonAdapter;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.List;

public class ScheduleFunctionFragment extends BaseFragment implements ImageButtonAdapter.OnImageButtonClickListener {

    private CommonTitleBar titleBar;
    private GridView gridView;

    private ImageButtonAdapter adapter;

    @Override
    public final int getLayoutResId() {
        return R.layout.fragment_main_function;
    }

    @Override
    public final void initViews(View view) {
        super.initViews(view);
        titleBar = (CommonTitleBar) findChildView(R.id.title_layout);
        gridView = (GridView) findChildView(R.id.function_grid_view);

        titleBar.setBackgroundResource(R.drawable.shape_gradient);
        titleBar.getCenterTextView().setText("示例应用");
        titleBar.getCenterSubTextView().setVisibility(View.GONE);
        titleBar.getLeftCustomView().setVisibility(View.GONE);
    }

    @Override
    public final void initData() {
        super.initData();
        List<ConsoleMenuItem> items = Lists.newArrayList();

        // 用户名以 admin 开头的账号只显示新增年计划
        if (null != AccountHelper.getUser()
                && !Strings.isNullOrEmpty(AccountHelper.getUser().getName())
                && AccountHelper.getUser().getName().startsWith("admin")) {
            // The prefix test is case-sensitive. "administrator" gets only item 63, while
            // "Admin1", a missing user or an empty name gets items 61 and 62.
            ConsoleMenuItem.Builder builder = new ConsoleMenuItem.Builder();
            builder.enabled = Boolean.TRUE;
            builder.title = ProjectTypeNames.getTypeName("63");
            builder.id = "63";
            builder.iconRes = R.mipmap.icon_function_63;
            items.add(builder.build());

        } else {
            ConsoleMenuItem.Builder builder = new ConsoleMenuItem.Builder();
            builder.enabled = Boolean.TRUE;
            builder.title = ProjectTypeNames.getTypeName("61");
            builder.id = "61";
            builder.iconRes = R.mipmap.icon_function_61;
            items.add(builder.build());

            builder = new ConsoleMenuItem.Builder();
            builder.enabled = Boolean.TRUE;
            builder.title = ProjectTypeNames.getTypeName("62");
            builder.id = "62";
            builder.iconRes = R.mipmap.icon_function_62;
            items.add(builder.build());
        }

        // A new adapter replaces the previous one on every call, so repeated calls never stack
        // items.
        adapter = new ImageButtonAdapter(context, items, this);
        gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    @Override
    public final void onItemClick(ConsoleMenuItem item) {
        // Unlike the main function grid, no agreement check runs here. The order is the enabled
        // flag, then login, then dispatch by id.
        if (!item.enabled) {
            ToastUtils.showLong(R.string.toast_dqyhzbky);

        } else if (!AccountHelper.isLoggedIn()) {
            LoginActivity.start(context);

        } else {
            // 按功能编号跳转不同页面
            if (item.id.equals("61")) {
                ScheduleMapActivity.start(context);

            } else if (item.id.equals("62")) {
                ScheduleInfoDataListActivity.start(context);

            } else if (item.id.equals("63")) { // 新增年计划
                CreateYearScheduleActivity.start(context);

            }

        }
    }

    @Override
    public void onResume() {
        // Rebuilds the grid on each resume, so returning from the login screen as an
        // admin-prefixed user swaps 61 and 62 for 63. This relies on initViews having run, since
        // initData sets the adapter on the grid found there.
        super.onResume();
        this.initData();
    }
}
