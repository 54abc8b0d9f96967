/*
 * Paged-list base screen that looks up its views itself rather than through a binding, adds a
 * hidden top strip above the list for subclasses to fill, and spaces its rows with an item
 * decoration. A refresh, a load-more or a tap on the error layout sets the refreshing and hasMore
 * flags and then calls onReloadData, where the subclass fetches. There is no built-in callback:
 * the subclass passes each reply to the public handlePageData, which places the rows, shows the
 * list or the NODATA state, and stops both indicators. Item actions from ItemActionListener2 get
 * empty defaults, and updateTitleCount shows the adapter's item count in the title bar.
 */
package com.soldelio.pocket.ui.base.activities;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.base.PageResult;
import com.soldelio.pocket.base.callback.BaseListAdapter;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.base.callback.ItemActionListener2;
import com.soldelio.pocket.ui.base.fragments.footer.ClassicLoadMoreFooterView;
import com.soldelio.pocket.ui.empty.EmptyLayout;
import com.soldelio.pocket.util.DisplayUtils;
import com.soldelio.pocket.widget.SpaceItemDecoration;
import com.google.common.base.Strings;

public abstract class BaseRecyclerViewDBActivity<T>
        extends BaseBackActivity implements View.OnClickListener, OnLoadMoreListener,
        OnRefreshListener, BaseListAdapter.AdapterOwner,
        BaseRecyclerAdapter.OnItemClickListener, BaseRecyclerAdapter.OnRefreshLoadMoreListener, ItemActionListener2<T> {

    protected RecyclerView recyclerView;
    protected SwipeToLoadLayout swipeToLoadLayout;
    protected EmptyLayout errorLayout;
    protected PageResult<T> pageData;
    ClassicLoadMoreFooterView loadMoreFooter;
    public BaseRecyclerAdapter<T> adapter;
    /**
     * Hidden in initViews; showTopLayout reveals it together with its separator.
     */
    protected LinearLayout topLayout;
    protected View topLayoutSeparator;
    private final String className = getClass().getSimpleName();

    public boolean refreshing;
    protected boolean hasMore;

    public final void showTopLayout() {
        topLayout.setVisibility(View.VISIBLE);
        topLayoutSeparator.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the strip first, so a caller need not call showTopLayout.
     */
    public void addTopLayoutView(View view) {
        showTopLayout();
        // Inserted at index 0, so the most recently added view comes first; it fills both width
        // and height.
        topLayout.addView(view, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_recycler_db;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The layout must provide swipe_target, top_layout, top_layout_separator, refreshLayout
        // and error_layout, or the later calls on these fields fail with null.
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        topLayout = (LinearLayout) findViewById(R.id.top_layout);
        topLayoutSeparator = findViewById(R.id.top_layout_separator);
        topLayout.setVisibility(View.GONE);
        topLayoutSeparator.setVisibility(View.GONE);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.refreshLayout);
        errorLayout = (EmptyLayout) findViewById(R.id.error_layout);
        // Inflated with the swipe layout as parent but not attached; onLoadMore uses it to show
        // no-more.
        loadMoreFooter = (ClassicLoadMoreFooterView) LayoutInflater.from(this)
                .inflate(R.layout.layout_classic_footer, swipeToLoadLayout, false);
    }

    @Override
    protected void initData() {
        super.initData();
        pageData = new PageResult<>();
        adapter = createAdapter();
        adapter.setLoadState(5, false);
        adapter.setOnItemClickListener(this);
        adapter.itemLongClickListener = this;
        adapter.owner = this;
        recyclerView.setAdapter(adapter);
        errorLayout.setOnLayoutClickListener(this);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int scrollState) {
                if (RecyclerView.SCROLL_STATE_DRAGGING == scrollState && getCurrentFocus() != null) {
                    DisplayUtils.hideSoftInput(getCurrentFocus());
                }
                // 判断是否滚动到底部
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE && !ViewCompat.canScrollVertically(view, 1)) {
                    //加载更多功能的代码
                    swipeToLoadLayout.setLoadingMore(true);
                }
            }
        });
        recyclerView.addItemDecoration(new SpaceItemDecoration(5));
        // 第一次加载数据
        {
            errorLayout.setErrorType(EmptyLayout.LOADING);
            swipeToLoadLayout.setVisibility(View.GONE);
            pageData = new PageResult<>();
            adapter.setData(pageData.items);
            errorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            swipeToLoadLayout.setVisibility(View.VISIBLE);
            // Posted so the refresh indicator turns on after initData has returned.
            swipeToLoadLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeToLoadLayout.setRefreshing(true);
                }
            });
        }
    }

    /**
     * A tap on the error layout shows LOADING, clears both tokens and reloads with refreshing set,
     * so the reply replaces the rows.
     */
    @Override
    public void onClick(View v) {

        errorLayout.setErrorType(EmptyLayout.LOADING);
        refreshing = true;
        hasMore = true;
        pageData.prevPageToken = "";
        pageData.nextPageToken = "";
        onReloadData();
    }

    /**
     * A subclass loads here and passes the reply to handlePageData, which is what stops the
     * indicators after a load.
     */
    protected void onReloadData() {

    }

    /**
     * Looks up the item and passes it, with its adapter position, to the overridable
     * onItemClick(T, int).
     */
    @Override
    public final void onItemClick(int position) {
        onItemClick(adapter.getItem(position), position);
    }

    protected void onItemClick(T item, int position) {

    }

    @Override
    public final void onItemLongClick(int position) {
        onItemLongClick(adapter.getItem(position), position);
    }

    protected boolean onItemLongClick(T item, int position) {
        return false;
    }

    /**
     * ItemActionListener2 callbacks, all empty by default; subclasses override the ones their rows
     * use.
     */
    @Override
    public void onItemDetail(T item) {

    }

    @Override
    public void onItemEdit(T item) {

    }

    @Override
    public void onItemDelete(T item) {

    }

    @Override
    public void onItemShare(T item) {

    }

    @Override
    public void onItemMove(T item) {

    }

    @Override
    public void onItemCopy(T item) {

    }

    @Override
    public void onItemAction(T item, int position) {

    }


    @Override
    public Context getContext() {
        return this;
    }

    protected abstract BaseRecyclerAdapter<T> createAdapter();

    /**
     * On pull-down: clears both tokens, sets refreshing and hasMore, and reloads.
     */
    @Override
    public final void onRefresh() {
        refreshing = true;
        hasMore = true;
        pageData.prevPageToken = "";
        pageData.nextPageToken = "";
        onReloadData();
    }

    /**
     * Without more pages it only shows no-more and stops the load-more indicator; otherwise
     * refreshing is cleared before the reload.
     */
    @Override
    public final void onLoadMore() {
        if (hasMore) {
            refreshing = false;
            onReloadData();
        } else {
            loadMoreFooter.showNoMore();
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    /**
     * Needs re, re.data and re.data.items to be non-null. On a refresh it replaces the rows and
     * scrolls to the top. It then sets hasMore from the next token, shows either the list or
     * NODATA, and last clears refreshing and stops both indicators.
     */
    public final void handlePageData(final ApiResponse<PageResult<T>> re) {
        // 1.赋值分页信息
        this.pageData.nextPageToken = re.data.nextPageToken;
        this.pageData.prevPageToken = re.data.prevPageToken;
        // 2.如果是上拉加载.需要添加数据.需要刷新 上次加载更多的最后一条数据之后的所有数据
        // 否则需要清空之前数据,尽量保持用户列表View不跳动,刷新到列表顶部
        if (re.data.items.size() > 0 || adapter.getData().size() > 0) {
            swipeToLoadLayout.setVisibility(View.VISIBLE);
        }
        //重置原来数据.刷新整个列表
        if (refreshing) {
            this.pageData.items = re.data.items;
            this.adapter.clear();
            this.adapter.setData(this.pageData.items);
            this.pageData.prevPageToken = re.data.prevPageToken;
            recyclerView.scrollToPosition(0);
        } else {
            int itemCount = adapter.getItemCount();
            this.adapter.setData(re.data.items);
            recyclerView.scrollToPosition(itemCount + 1);
        }
        //判断是否还有更多数据
        if (Strings.isNullOrEmpty(this.pageData.nextPageToken) || !this.pageData.nextPageToken.equals("no_more")) {
            hasMore = true;
        } else {
            hasMore = false;
            adapter.setLoadState(1, true);
        }

        if (adapter.getData().size() > 0) {
            errorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            swipeToLoadLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            // With no rows the swipe layout is hidden too, so the NODATA layout is what shows.
            errorLayout.setErrorType(EmptyLayout.NODATA);
            swipeToLoadLayout.setVisibility(View.GONE);
        }
        // Done last, so refreshing still holds its request-time value while the rows are placed
        // above.
        refreshing = false;
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
    }

    /**
     * Sets one load state when the adapter is empty and another when it holds rows; it changes
     * nothing else.
     */
    protected final void onLoadEmpty() {
        //加载完毕
        if (adapter.getData().size() == 0) {
            adapter.setLoadState(7, true);
        } else {
            adapter.setLoadState(1, true);
        }
    }

    /**
     * Sets refreshing now; the posted task shows the indicator only if refreshing is still true
     * when it runs.
     */
    public final void startRefreshing() {
        refreshing = true;
        swipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeToLoadLayout.setRefreshing(refreshing);
            }
        });
    }

    /**
     * Shows the plain title when there is no adapter or it has no items; otherwise the count is
     * added in full-width parentheses, so 12 items gives title（12）.
     */
    public final void updateTitleCount() {
        // 在标题中显示数量
        if (adapter == null || adapter.getItemCount() == 0) {
            titleBar.getCenterTextView().setText(title);
            return;
        }
        titleBar.getCenterTextView().setText(title + "（" + String.valueOf(adapter.getItemCount()) + "）");
    }

}
