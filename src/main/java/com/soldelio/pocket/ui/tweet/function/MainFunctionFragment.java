/*
 * Shows a grid of project types as image buttons under a styled title bar and routes each tap to a
 * screen. initArguments gets the default shared preferences, initViews finds the title bar and the
 * grid, and initData builds a fixed item list and attaches an adapter that reports taps back to
 * onItemClick. initData needs initViews to have run first, since it sets the adapter on the grid
 * found there. A tap passes an agreement check, an enabled check and a login check, in that order,
 * before the project list for that type opens.
 */
package com.soldelio.pocket.ui.tweet.function;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.R;
import com.soldelio.pocket.account.AccountHelper;
import com.soldelio.pocket.base.fragment.BaseFragment;
import com.soldelio.pocket.bean.ConsoleMenuItem;
import com.soldelio.pocket.model.ProjectTypeNames;
import com.soldelio.pocket.ui.AgreementActivity;
import com.soldelio.pocket.ui.account.activity.LoginActivity;
import com.soldelio.pocket.ui.business.project.activity.ProjectListActivity;
import com.soldelio.pocket.widget.adapter.ImageButtonAdapter;
import com.google.common.collect.Lists;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.List;

/**
 * 功能块
 */

public class MainFunctionFragment extends BaseFragment implements ImageButtonAdapter.OnImageButtonClickListener {

    /**
     * Both views are found in initViews and stay null before it runs.
     */
    private CommonTitleBar titleBar;
    private GridView gridView;

    private ImageButtonAdapter adapter;

    /**
     * Default shared preferences, read on every tap for the agreement flag.
     */
    private SharedPreferences preferences;

    @Override
    public final void initArguments(Bundle bundle) {
        // Uses getContext(), so the fragment must be attached when this runs; the preferences are
        // then ready before any tap reaches onItemClick.
        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        super.initArguments(bundle);
    }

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
        // Only the centre title stays visible; the sub-title and the left custom view are hidden.
        titleBar.getCenterSubTextView().setVisibility(View.GONE);
        titleBar.getLeftCustomView().setVisibility(View.GONE);
    }

    @Override
    public final void initData() {
        super.initData();
        // Items appear in the grid in insertion order: nine enabled types first, then five
        // disabled ones, fourteen in all. Each item takes its title from ProjectTypeNames using
        // the same id string it stores, so an item's id and title always refer to the same type.
        List<ConsoleMenuItem> items = Lists.newArrayList();

        // A fresh builder for each item keeps one item's fields from carrying over into the next.
        ConsoleMenuItem.Builder builder = new ConsoleMenuItem.Builder();
        builder.enabled = Boolean.TRUE;
        builder.title = ProjectTypeNames.getTypeName("59");
        builder.id = "59";
        builder.iconRes = R.mipmap.icon_function_dch;
        items.add(builder.build());

        builder = new ConsoleMenuItem.Builder();
        builder.enabled = Boolean.TRUE;
        builder.title = ProjectTypeNames.getTypeName("9");
        builder.id = "9";
        builder.iconRes = R.mipmap.icon_function_travers;
        items.add(builder.build());

        builder = new ConsoleMenuItem.Builder();
        builder.enabled = Boolean.TRUE;
        builder.title = ProjectTypeNames.getTypeName("7");
        builder.id = "7";
        builder.iconRes = R.mipmap.icon_function_total_station;
        items.add(builder.build());

        builder = new ConsoleMenuItem.Builder();
        builder.enabled = Boolean.TRUE;
        builder.title = ProjectTypeNames.getTypeName("57");
        builder.id = "57";
        builder.iconRes = R.mipmap.icon_function_railway_tldx;
        items.add(builder.build());

        builder = new ConsoleMenuItem.Builder();
        builder.enabled = Boolean.TRUE;
        builder.title = ProjectTypeNames.getTypeName("11");
        builder.id = "11";
        builder.iconRes = R.mipmap.icon_function_level;
        items.add(builder.build());

        builder = new ConsoleMenuItem.Builder();
        builder.enabled = Boolean.TRUE;
        builder.title = ProjectTypeNames.getTypeName("52");
        builder.id = "52";
        builder.iconRes = R.mipmap.icon_function_lianxi_gaocheng;
        items.add(builder.build());

        builder = new ConsoleMenuItem.Builder();
        builder.enabled = Boolean.TRUE;
        builder.title = ProjectTypeNames.getTypeName("51");
        builder.id = "51";
        builder.iconRes = R.mipmap.icon_function_lianxi_shuiping;
        items.add(builder.build());

        builder = new ConsoleMenuItem.Builder();
        builder.enabled = Boolean.TRUE;
        builder.title = ProjectTypeNames.getTypeName("58");
        builder.id = "58";
        builder.iconRes = R.mipmap.icon_function_lxcl_lj;
        items.add(builder.build());

        builder = new ConsoleMenuItem.Builder();
        builder.enabled = Boolean.TRUE;
        builder.title = ProjectTypeNames.getTypeName("50");
        builder.id = "50";
        builder.iconRes = R.mipmap.icon_function_satellite;
        items.add(builder.build());

        builder = new ConsoleMenuItem.Builder();
        // From here on every item is built disabled. Once the agreement is confirmed, tapping one
        // shows a toast instead of opening a list.
        builder.enabled = Boolean.FALSE;
        builder.title = ProjectTypeNames.getTypeName("60");
        builder.id = "60";
        builder.iconRes = R.mipmap.icon_function_gnss;
        items.add(builder.build());

        builder = new ConsoleMenuItem.Builder();
        builder.enabled = Boolean.FALSE;
        builder.title = ProjectTypeNames.getTypeName("53");
        builder.id = "53";
        builder.iconRes = R.mipmap.icon_function_anchor;
        items.add(builder.build());

        builder = new ConsoleMenuItem.Builder();
        builder.enabled = Boolean.FALSE;
        builder.title = ProjectTypeNames.getTypeName("54");
        builder.id = "54";
        builder.iconRes = R.mipmap.icon_function_water_level;
        items.add(builder.build());

        builder = new ConsoleMenuItem.Builder();
        builder.enabled = Boolean.FALSE;
        builder.title = ProjectTypeNames.getTypeName("55");
        builder.id = "55";
        builder.iconRes = R.mipmap.icon_function_displacement_deep;
        items.add(builder.build());

        builder = new ConsoleMenuItem.Builder();
        builder.enabled = Boolean.FALSE;
        builder.title = ProjectTypeNames.getTypeName("56");
        builder.id = "56";
        builder.iconRes = R.mipmap.icon_function_dg_dgcl;
        items.add(builder.build());

        // This fragment is passed as the click listener, so grid taps come back to onItemClick.
        adapter = new ImageButtonAdapter(context, items, this);
        gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    @Override
    @SuppressLint("CheckResult")
    public final void onItemClick(ConsoleMenuItem item) {
        // The checks run in order and the first that applies wins. The agreement flag defaults to
        // false when it was never stored, so on a fresh install even a disabled item such as "60"
        // opens the agreement screen rather than the toast. With the agreement confirmed, a
        // disabled item shows the toast even when logged out. An enabled item such as "59" opens
        // the login screen until the user is logged in, and after that opens the project list for
        // type "59".
        if (!preferences.getBoolean("PREF_AGREEMENT_CONFIRM", false)) {
            AgreementActivity.start(context);

        } else if (!item.enabled) {
            ToastUtils.showLong(R.string.toast_dqyhzbky);

        } else if (!AccountHelper.isLoggedIn()) {
            LoginActivity.start(context);

        } else {
            ProjectListActivity.startForType(context, item.id);

        }
    }

}
