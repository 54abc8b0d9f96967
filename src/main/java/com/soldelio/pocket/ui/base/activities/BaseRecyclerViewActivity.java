/*
 * Base screen for a paged list: the subclass supplies the adapter through createAdapter and starts
 * a request in onReloadData, and loadCallback is built to take its reply. A pull-down (onRefresh)
 * or a tap on the error layout clears both page tokens and sets refreshing, so the next page
 * replaces the rows. A pull-up or reaching the bottom (onLoadMore) clears refreshing, so the page
 * is appended, or shows the no-more footer when hasMore is false. loadCallback routes each reply
 * to handlePageData, onLoadEmpty or onLoadFailed, which update pageData, the adapter, the error
 * layout and the swipe indicators. handlePageData reads the refreshing and hasMore flags, so one
 * of these entry points must set them before a reply arrives.
 */
package com.soldelio.pocket.ui.base.activities;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.base.PageResult;
import com.soldelio.pocket.base.callback.BaseListAdapter;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.ui.base.fragments.footer.ClassicLoadMoreFooterView;
import com.soldelio.pocket.ui.empty.EmptyLayout;
import com.soldelio.pocket.util.DisplayUtils;
import com.google.common.base.Strings;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Depiction :基于RecyclerView的带刷新功能的基础Activity
 */

public abstract class BaseRecyclerViewActivity<T>
        extends BaseBackActivity implements View.OnClickListener, OnLoadMoreListener,
        OnRefreshListener, BaseListAdapter.AdapterOwner,
        BaseRecyclerAdapter.OnItemClickListener, BaseRecyclerAdapter.OnRefreshLoadMoreListener {

    /**
     * Filled by the generated view binding from the inflated layout; null before binding and after
     * unbind.
     */
    @BindView(R.id.swipe_target)
    protected RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    protected SwipeToLoadLayout swipeToLoadLayout;

    /**
     * Built once in initData and used for every request. How it handles a reply depends on the
     * refreshing flag at the moment the reply arrives.
     */
    protected Callback<ApiResponse<PageResult<T>>> loadCallback;
    /**
     * Holds the page tokens of the latest reply. Its items list is replaced only on a refresh;
     * appended pages go into the adapter alone.
     */
    protected PageResult<T> pageData;
    protected BaseRecyclerAdapter<T> adapter;
    @BindView(R.id.error_layout)
    protected EmptyLayout mErrorLayout;
    /**
     * Inflated in initViews with the swipe layout as parent but not attached, then handed to it as
     * its footer.
     */
    ClassicLoadMoreFooterView loadMoreFooter;
    private final String className = getClass().getSimpleName();

    /**
     * True while a reload from the first page is pending. handlePageData reads it to choose
     * between replacing and appending, and stopLoading and stopRefreshing reset it.
     */
    public boolean refreshing;
    /**
     * Set true on each refresh and after each page unless the next token is no_more. onLoadMore
     * checks it before requesting.
     */
    protected boolean hasMore;

    /**
     * Final, so every subclass uses this layout, which must contain swipe_target, refreshLayout
     * and error_layout for the binding.
     */
    @Override
    protected final int getLayoutId() {
        return R.layout.activity_base_recycler;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The footer is created here so that onLoadMore can later call showNoMore on it.
        loadMoreFooter = (ClassicLoadMoreFooterView) LayoutInflater.from(this)
                .inflate(R.layout.layout_classic_footer, swipeToLoadLayout, false);
        swipeToLoadLayout.setLoadMoreFooterView(loadMoreFooter);
    }

    @Override
    protected void initData() {
        super.initData();
        pageData = new PageResult<>();
        adapter = createAdapter();
        adapter.setLoadState(5, false);
        adapter.setOnItemClickListener(this);
        // Long clicks on rows come back through onItemLongClick(int) below.
        adapter.itemLongClickListener = this;
        adapter.owner = this;
        recyclerView.setAdapter(adapter);
        mErrorLayout.setOnLayoutClickListener(this);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Hides the keyboard once a drag starts. When scrolling stops with nothing more below, it
        // switches on the swipe layout's load-more state, so reaching the end pages on without a
        // pull.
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
        // Order of outcomes: a non-2xx response goes to onLoadFailed; a null body, an unsuccessful
        // API result or null items goes to onLoadEmpty; any list, empty or not, goes to
        // handlePageData.
        loadCallback = new Callback<ApiResponse<PageResult<T>>>() {
            @Override
            public void onResponse(Call<ApiResponse<PageResult<T>>> call, Response<ApiResponse<PageResult<T>>> response) {

                // A non-2xx HTTP status; the body is not read.
                if (!response.isSuccessful()) {
                    onLoadFailed();
                    return;
                }

                try {
                    ApiResponse<PageResult<T>> re = response.body();
                    if (re == null || !re.isSuccess() || re.data.items == null) {

                        // When the server code is 204, its message is shown as a long toast before
                        // the empty state.
                        if (re != null && re.code == 204) {
                            ToastUtils.showLong(re.message);
                        }
                        // onLoadEmpty only sets the adapter's load state; stopLoading then clears
                        // refreshing and both indicators.
                        onLoadEmpty();
                        stopLoading();
                        return;
                    }

                    // An empty page goes through handlePageData too: a refresh clears the old rows,
                    // a load-more keeps them, the empty state shows only when no row is left, and
                    // the page's token decides hasMore.
                    if (re.data.items.size() == 0) {
                        // 加载为空数据状态
                        handlePageData(re);
                        stopLoading();
                        return;
                    }
                    //在此处处理数据
                    handlePageData(re);
                    stopLoading();
                    stopRefreshing();
                } catch (Exception ex) {
                    // Logged, then handled like a failed load.
                    Log2.logException(ex);
                    onLoadFailed();

                }
            }


            // Retrofit calls this when no HTTP response came back, such as a network error.
            @Override
            public void onFailure(Call<ApiResponse<PageResult<T>>> call, Throwable t) {
                Log2.logException(t);
                onLoadFailed();
            }
        };
        // 第一次加载数据
        {
            // Resets pageData and gives the adapter its empty item list, then shows the swipe
            // layout with the error layout hidden.
            mErrorLayout.setErrorType(EmptyLayout.LOADING);
            swipeToLoadLayout.setVisibility(View.GONE);
            pageData = new PageResult<>();
            adapter.setData(pageData.items);
            mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            swipeToLoadLayout.setVisibility(View.VISIBLE);
            // Posted to the view's message queue, so the refresh indicator is switched on after
            // initData has returned.
            swipeToLoadLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeToLoadLayout.setRefreshing(true);
                }
            });
        }
    }

    /**
     * Click handler of the error layout, registered in initData. Like onRefresh it clears both
     * tokens and reloads from the first page, but it also sets the LOADING error type first.
     */
    @Override
    public void onClick(View v) {

        mErrorLayout.setErrorType(EmptyLayout.LOADING);
        refreshing = true;
        hasMore = true;
        pageData.prevPageToken = "";
        pageData.nextPageToken = "";
        onReloadData();
    }

    /**
     * Hook where a subclass starts loading the page that pageData's tokens describe. It is empty
     * here, so nothing loads unless it is overridden.
     */
    protected void onReloadData() {

    }

    /**
     * Turns the adapter position into its item through getItem, so subclasses override
     * onItemClick(T) instead.
     */
    @Override
    public final void onItemClick(int position) {
        onItemClick(adapter.getItem(position));
    }

    protected void onItemClick(T item) {

    }

    @Override
    public final void onItemLongClick(int position) {
        onItemLongClick(adapter.getItem(position));
    }

    protected boolean onItemLongClick(T item) {
        return false;
    }

    /**
     * Lets the adapter, as owner, reach this activity as a Context.
     */
    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Called once in initData; the result is kept in adapter and must not be null.
     */
    protected abstract BaseRecyclerAdapter<T> createAdapter();

    /**
     * Called by the swipe layout on pull-down. It clears both tokens so paging starts over, and
     * refreshing=true makes handlePageData replace the rows.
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
     * Without more pages no request is made: the footer shows no-more and the load-more indicator
     * stops. Otherwise refreshing is cleared so the reply is appended.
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
     * Expects re.data.items to be non-null; the callback checks this before calling. A refresh
     * replaces the list and scrolls to the top; otherwise the page is added after the shown rows
     * and the list scrolls just past the old end.
     */
    protected void handlePageData(final ApiResponse<PageResult<T>> re) {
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
            // The reply's list becomes both pageData.items and, after clear, the adapter's data.
            this.pageData.items = re.data.items;
            this.adapter.clear();
            this.adapter.setData(this.pageData.items);
            this.pageData.prevPageToken = re.data.prevPageToken;
            recyclerView.scrollToPosition(0);
        } else {
            // Example: with itemCount 20 before the append, the list scrolls to position 21.
            int itemCount = adapter.getItemCount();
            this.adapter.addAll(re.data.items);
            recyclerView.scrollToPosition(itemCount + 1);
        }
        //判断是否还有更多数据
        if (Strings.isNullOrEmpty(this.pageData.nextPageToken) || !this.pageData.nextPageToken.equals("no_more")) {
            hasMore = true;
        } else {
            hasMore = false;
            adapter.setLoadState(1, true);
        }

        // This is decided by the adapter's total rows, not by this page, so an empty load-more
        // page keeps the existing rows on screen.
        if (adapter.getData().size() > 0) {
            mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            swipeToLoadLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            mErrorLayout.setErrorType(EmptyLayout.NODATA);
        }
    }

    /**
     * The error screen replaces the list only when no rows are shown. With rows present, only the
     * indicators stop and the old list stays visible.
     */
    protected final void onLoadFailed() {
        // 加载网络或服务器错误
        stopRefreshing();
        if (adapter.getData().size() == 0) {
            swipeToLoadLayout.setVisibility(View.GONE);
            mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
    }

    /**
     * Picks a load state by whether the adapter holds rows. It changes no visibility and stops no
     * indicator, so the callback follows it with stopLoading.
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
     * Clears refreshing and stops both the refresh and the load-more indicators.
     */
    protected final void stopRefreshing() {
        refreshing = false;
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
    }

    /**
     * Same steps as stopRefreshing: clears refreshing and both indicators.
     */
    protected final void stopLoading() {
        refreshing = false;
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Sets refreshing at once but shows the indicator in a posted task that reads the flag when it
     * runs; if a reply clears refreshing first, the indicator is set to false instead.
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

}
