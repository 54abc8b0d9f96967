/*
 * An activity base that shows a grid of image buttons in the fixed activity_grid_function layout.
 * initViews finds the grid, then initData wraps mItems in an ImageButtonAdapter with this activity
 * as the click listener. Subclasses fill mItems and handle the clicks.
 */
package com.soldelio.pocket.widget;

import android.Manifest;
import android.widget.GridView;

import com.soldelio.pocket.R;
import com.soldelio.pocket.bean.ConsoleMenuItem;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.ui.base.activities.BaseActivity;
import com.soldelio.pocket.widget.adapter.ImageButtonAdapter;
import com.google.common.collect.Lists;

import java.util.List;

public abstract class BaseGridViewActivity
        extends BaseActivity
        implements ImageButtonAdapter.OnImageButtonClickListener {

    protected ImageButtonAdapter mAdapter;
    protected GridView mGridView;
    protected List<ConsoleMenuItem> mItems = Lists.newArrayList();
    protected String[] required_perms = {Manifest.permission.VIBRATE};

    @Override
    public void initViews() {
        // Exceptions from setup are logged and swallowed, so a missing grid view leaves mGridView
        // null and the adapter step in initData fails into its own catch.
        try {
            super.initViews();
            mGridView = (GridView) findViewById(R.id.function_grid_view);
        } catch (Exception e) {
            Log2.logException(e);
        }

    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_grid_function;
    }

    @Override
    public void initData() {
        super.initData();
        try {
            // Needs initViews to have run first so mGridView is set; the adapter is built over the
            // current mItems list.
            mAdapter = new ImageButtonAdapter(activity, mItems, this);
            mGridView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

}
