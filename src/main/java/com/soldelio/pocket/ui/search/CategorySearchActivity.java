/*
 * Shows a back-navigable screen built from activity_category_search, reading a title string and an
 * int array of category ids from the launching intent. It also attaches a drawer listener to the
 * DrawerLayout that CategorySearchActivity_ViewBinding assigns. initViews dereferences that field,
 * so the binding must run before initViews.
 */
package com.soldelio.pocket.ui.search;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import butterknife.BindView;

import com.soldelio.pocket.R;
import com.soldelio.pocket.ui.base.activities.BaseBackActivity;

public class CategorySearchActivity extends BaseBackActivity {
    @BindView(R.id.drawerLayout)
    DrawerLayout drawerLayout;

    private String categoryTitle = "";

    private int[] categoryIds;

    @Override
    public final void initViews() {
        super.initViews();
        // Intent extras replace the field defaults: a missing "title" extra leaves categoryTitle null,
        // not "".
        categoryTitle = getIntent().getStringExtra("title");
        // getIntArrayExtra returns null when the intent has no "categoryId" int array, so
        // categoryIds can be null.
        categoryIds = getIntent().getIntArrayExtra("categoryId");
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public final void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }
        });
    }

    @Override
    public final void initData() {
        super.initData();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_category_search;
    }
}
