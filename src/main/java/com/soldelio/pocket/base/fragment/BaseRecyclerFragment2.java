/*
 * Runs a paged list screen on top of a RecyclerView inside a SwipeToLoadLayout. initData wires the
 * adapter, listeners and a shared Retrofit callback, then either shows cached items or starts a
 * refresh. onRefresh and the error-view click reset the page tokens before calling loadData;
 * onLoadMore calls it only while hasMore holds. Responses sent to responseCallback go to
 * handleResponse, which replaces the list on refresh or appends it on load-more, while failures go
 * to onRequestFailed. The refreshing, hasMore and pageData fields are shared state read by each of
 * these steps.
 */
package com.soldelio.pocket.base.fragment;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.AppStorage;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.base.PageResult;
import com.soldelio.pocket.base.callback.BaseListAdapter;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.common.log.FileUtils;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.model.EventMessages;
import com.soldelio.pocket.ui.base.fragments.footer.ClassicLoadMoreFooterView;
import com.soldelio.pocket.ui.empty.EmptyLayout;
import com.soldelio.pocket.util.DisplayUtils;
import com.soldelio.pocket.util.JsonCache;
import com.soldelio.pocket.widget.SpaceItemDecoration;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class BaseRecyclerFragment2<T> extends BaseFragment
        implements View.OnClickListener,
        com.aspsine.swipetoloadlayout.OnLoadMoreListener,
        com.aspsine.swipetoloadlayout.OnRefreshListener, BaseListAdapter.AdapterOwner, BaseRecyclerAdapter.OnItemClickListener, BaseRecyclerAdapter.OnRefreshLoadMoreListener {
    private final String tag = this.getClass().getSimpleName();
    public BaseRecyclerAdapter<T> adapter;
    /**
     * The class name is the default key, so each subclass reads and writes its own cache entry.
     */
    protected String cacheKey = this.getClass().getName();
    protected RecyclerView recyclerView;
    protected SwipeToLoadLayout swipeLayout;
    protected EmptyLayout errorLayout;
    /**
     * True when the next response should replace the list; false when it should be appended.
     */
    protected boolean refreshing;
    /**
     * Cleared only when a response carries the "no_more" next-page token.
     */
    protected boolean hasMore;
    protected Callback<ApiResponse<PageResult<T>>> responseCallback;
    protected PageResult<T> pageData;
    ClassicLoadMoreFooterView footerView;

    /**
     * Subclasses can return false so that nothing is read from or written to JsonCache.
     */
    protected boolean isCacheEnabled() {
        return true;
    }

    /**
     * When true, initData starts with a loading view or cached items, and an empty list shows the
     * no-data or network-error view; when false the list is shown at once.
     */
    protected boolean isCacheFirst() {
        return true;
    }

    @Override
    protected void initViews(View view) {
        // These views come from fragment_base_recycler_view; initData uses all of them, so it
        // needs initViews to have run first.
        recyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        swipeLayout = (SwipeToLoadLayout) view.findViewById(R.id.refreshLayout);
        errorLayout = (EmptyLayout) view.findViewById(R.id.error_layout);
        // The swipe layout is passed as the parent only so its layout params apply; attachToRoot
        // is false because setLoadMoreFooterView does the attaching.
        footerView = (ClassicLoadMoreFooterView) layoutInflater.inflate(R.layout.layout_classic_footer, swipeLayout, false);
        swipeLayout.setLoadMoreFooterView(footerView);
    }

    @Override
    public void initData() {
        // Empty tokens mean the next request is for the first page.
        this.pageData = new PageResult<>();
        this.pageData.prevPageToken = "";
        this.pageData.nextPageToken = "";
        adapter = createAdapter();
        adapter.setState(5, false);
        adapter.setOnItemClickListener(this);
        adapter.owner = this;
        recyclerView.setAdapter(adapter);
        errorLayout.setOnLayoutClickListener(this);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public final void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
                super.onScrollStateChanged(recyclerView, scrollState);
                // hide the keyboard once the user starts dragging the list
                if (RecyclerView.SCROLL_STATE_DRAGGING == scrollState) {
                    if (getActivity() != null && getActivity().getCurrentFocus() != null) {
                        DisplayUtils.hideKeyboard(getActivity().getCurrentFocus());
                    }
                }

                // When scrolling stops and the list cannot move further down (direction 1 is
                // downwards), the swipe layout is put into its loading-more state.
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!ViewCompat.canScrollVertically(recyclerView, 1)) {
                        swipeLayout.setLoadingMore(true);
                    }
                }
            }
        });
        recyclerView.addItemDecoration(new SpaceItemDecoration(5));
        // Every path ends in finishLoading or onRequestFailed, so the spinners stop whatever the
        // outcome.
        responseCallback = new Callback<ApiResponse<PageResult<T>>>() {
            @Override
            public final void onResponse(Call<ApiResponse<PageResult<T>>> call, Response<ApiResponse<PageResult<T>>> response) {
                if (!response.isSuccessful()) {
                    onRequestFailed();
                    return;
                } else {
                    try {
                        ApiResponse<PageResult<T>> responseData = response.body();
                        // A successful envelope whose items are null is handled as a failure. A
                        // null data would throw here, and the catch below turns that into
                        // onRequestFailed.
                        if (responseData != null && responseData.isSuccess() && responseData.data.items != null) {
                            handleResponse(responseData);
                            onRequestFinished(responseData.code);
                            finishLoading();
                        } else {
                            // A 204 code shows the server message as a toast, then falls through
                            // to the same failure handling.
                            if (responseData != null && responseData.code == 204) {
                                ToastUtils.showLong(responseData.message);
                            }
                            // The adapter state chosen here depends on whether any items are
                            // already listed.
                            if (adapter.getItems().size() == 0) {
                                adapter.setState(7, true);
                            } else {
                                adapter.setState(1, true);
                            }
                            onRequestFailed();
                        }
                    } catch (Exception e) {
                        Log2.logException(e);
                        onRequestFailed();
                    }
                }
            }

            @Override
            public final void onFailure(Call<ApiResponse<PageResult<T>>> call, Throwable t) {
                Log2.logException(t);
                onRequestFailed();
            }
        };
        if (isCacheFirst()) {
            errorLayout.setErrorType(EmptyLayout.LOADING);
            swipeLayout.setVisibility(View.GONE);
            pageData = new PageResult<>();
            List<T> items = null;
            if (isCacheEnabled()) {
                // The null default means nothing is cached under cacheKey. The cast is unchecked,
                // so the cached JSON must hold the subclass's item type.
                items = (List<T>) JsonCache.loadList(getActivity(), cacheKey, null);
            }
            pageData.items = items;
            // With no cache, an empty list is set first so that later code never sees null items,
            // and then a refresh is started.
            if (pageData.items == null) {
                pageData.items = new ArrayList<>();
                onRefresh();
            } else {
                adapter.addAll(pageData.items);
                errorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                swipeLayout.setVisibility(View.VISIBLE);
                // Posted to the view's message queue, so the spinner starts after the current
                // initialisation has finished.
                swipeLayout.post(new Runnable() {
                    @Override
                    public final void run() {
                        swipeLayout.setRefreshing(true);
                    }
                });
            }
        } else {
            // Without cache-first, the empty list is shown straight away and only the spinner
            // signals loading.
            errorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            swipeLayout.setVisibility(View.VISIBLE);
            swipeLayout.post(new Runnable() {
                @Override
                public final void run() {
                    swipeLayout.setRefreshing(true);
                }
            });
        }
    }

    @Override
    public void onShowMessageEvent(EventMessages.StickyEvent event) {
    }

    /**
     * Does nothing here. onRefresh, onLoadMore and onClick all call it, so any request comes from
     * a subclass that overrides it.
     */
    protected void loadData() {
    }

    /**
     * Retry from the error view: it shows the loading view, then does the same reset as onRefresh.
     */
    @Override
    public void onClick(View v) {
        errorLayout.setErrorType(EmptyLayout.LOADING);
        refreshing = true;
        hasMore = true;
        this.pageData.prevPageToken = "";
        this.pageData.nextPageToken = "";
        loadData();
    }

    @Override
    public void onAdapterItemClick(int pos) {
        adapter.selectItem(pos);
    }

    @Override
    public final void onAdapterItemLongClick(int pos) {
        adapter.selectItem(pos);
    }

    @Override
    public final void onRefresh() {
        refreshing = true;
        hasMore = true;
        this.pageData.prevPageToken = "";
        this.pageData.nextPageToken = "";
        loadData();
    }

    @Override
    public final void onLoadMore() {
        // Without more pages no request is made: the footer shows its no-more state and the
        // load-more spinner is stopped.
        if (hasMore) {
            refreshing = false;
            loadData();
        } else {
            footerView.showNoMore();
            swipeLayout.setLoadingMore(false);
        }
    }

    /**
     * This is an overridable hook that gets the response code. The callback calls finishLoading
     * right after it, so the spinners stop even if an override skips super.
     */
    protected void onRequestFinished(int code) {
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadingMore(false);
    }

    protected final void onRequestFailed() {
        finishLoading();
        // The error view replaces the list only if nothing is listed and cache-first mode is on;
        // otherwise the items already shown stay visible.
        if ((adapter.getItems().size() == 0) && isCacheFirst()) {
            errorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            swipeLayout.setVisibility(View.GONE);
        }
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadingMore(false);
    }

    protected final void finishLoading() {
        refreshing = false;
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadingMore(false);
    }

    protected abstract BaseRecyclerAdapter<T> createAdapter();

    /**
     * The caller has already checked that data and items are non-null.
     */
    protected final void handleResponse(ApiResponse<PageResult<T>> response) {
        pageData.nextPageToken = response.data.nextPageToken;
        if (response.data.items.size() > 0 || adapter.getItems().size() > 0) {
            swipeLayout.setVisibility(View.VISIBLE);
        }
        // Refresh branch: the server time is stored as system_time in the private "config" file. A
        // write error is only printed, and the stream is closed in finally whatever the result.
        if (refreshing) {
            AppStorage appStorage = AppStorage.getInstance(getActivity());
            String systemTime = response.systemTime;
            Properties properties = AppStorage.loadProperties();
            properties.setProperty("system_time", systemTime);
            // persist the server time into the private config file
            FileOutputStream stream = null;
            try {
                File dir = appStorage.context.getDir("config", Context.MODE_PRIVATE);
                File file = new File(dir, "config");
                stream = new FileOutputStream(file);
                properties.store(stream, null);
                stream.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                FileUtils.closeQuietly(stream);
            }
            // The list is replaced, and only this first page is saved to the cache.
            pageData.items = response.data.items;
            adapter.clear();
            adapter.addAll(pageData.items);
            pageData.prevPageToken = response.data.prevPageToken;
            if (isCacheEnabled()) {
                JsonCache.saveList(getActivity(), cacheKey, pageData.items);
            }
        } else {
            // The count is taken before adding. With 20 rows already shown, the view scrolls to
            // position 21 after the append.
            int old = adapter.getItemCount();
            adapter.addAll(response.data.items);
            recyclerView.scrollToPosition(old + 1);
        }
        // Only the "no_more" token ends paging; any other value, including null, keeps hasMore
        // true.
        if (pageData.nextPageToken != null && pageData.nextPageToken.equals("no_more")) {
            hasMore = false;
            swipeLayout.setLoadingMore(false);
        } else {
            hasMore = true;
        }
        if (adapter.getItems().size() > 0) {
            errorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            swipeLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            // An empty result shows the no-data view in cache-first mode; otherwise the error view
            // is simply hidden.
            if (isCacheFirst()) {
                errorLayout.setErrorType(EmptyLayout.NODATA);
            } else {
                errorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            }
        }
    }

    public final void showRefreshing() {
        refreshing = true;
        // The runnable reads refreshing when it runs, not when it was posted, so a later change to
        // the field wins.
        swipeLayout.post(new Runnable() {
            @Override
            public final void run() {
                swipeLayout.setRefreshing(refreshing);
            }
        });
    }

    @Override
    public final int getLayoutResId() {
        // This layout must contain swipe_target, refreshLayout and error_layout, which initViews
        // looks up.
        return R.layout.fragment_base_recycler_view;
    }

    @Override
    public void onItemClick(int position) {
        // This goes through onAdapterItemClick, which subclasses can override; the long-click path
        // is final.
        onAdapterItemClick(position);
    }

    @Override
    public void onItemLongClick(int position) {
        onAdapterItemLongClick(position);
    }
}
