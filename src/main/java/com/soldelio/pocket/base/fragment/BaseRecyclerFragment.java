/*
 * Drives a paged list inside a SwipeToLoadLayout, with an EmptyLayout for the loading,
 * network-error and no-data states. initViews finds the views; initData builds the adapter,
 * listeners and pageCallback, then shows the refresh spinner. onRefresh, onLoadMore and an
 * empty-layout tap set isRefreshing and hasMore and call loadData, which subclasses override.
 * pageCallback routes each response to handlePage, onEmptyResult or onRequestError. isRefreshing
 * decides whether handlePage clears the list, and hasMore, set from the "no_more" token, decides
 * whether onLoadMore requests anything.
 */
package com.soldelio.pocket.base.fragment;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.base.PageResult;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.model.EventMessages.StickyEvent;
import com.soldelio.pocket.ui.base.fragments.footer.ClassicLoadMoreFooterView;
import com.soldelio.pocket.ui.empty.EmptyLayout;
import com.soldelio.pocket.util.DisplayUtils;
import com.soldelio.pocket.widget.SpaceItemDecoration;
import com.google.common.base.Strings;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class BaseRecyclerFragment<T> extends BaseFragment implements View.OnClickListener, OnRefreshListener,
        OnLoadMoreListener {
    private final String simpleName = getClass().getSimpleName();
    /**
     * True means the next page replaces the list; false means it is appended. finishLoading resets
     * it.
     */
    protected boolean isRefreshing;
    /**
     * Cleared only by handlePage when nextPageToken is "no_more"; every refresh sets it back to
     * true.
     */
    protected boolean hasMore;
    protected SwipeToLoadLayout swipeLayout;
    protected RecyclerView recyclerView;
    protected ProgressWheel progressWheel;
    ClassicLoadMoreFooterView loadMoreFooter;
    protected EmptyLayout emptyLayout;
    /**
     * Holds the paging tokens. nextPageToken is overwritten by each handled page.
     */
    protected PageResult<T> pageData;
    protected String className = getClass().getName();
    protected me.drakeet.multitype.MultiTypeAdapter listAdapter;
    /**
     * Built in initData, so it is null until the first inflation has finished.
     */
    protected Callback<ApiResponse<PageResult<T>>> pageCallback;

    @Override
    protected final void initViews(View rootView) {
        // These ids must exist in fragment_base_recycler_view, the layout fixed by the final
        // getLayoutResId.
        recyclerView = (RecyclerView) rootView.findViewById(R.id.swipe_target);
        swipeLayout = (SwipeToLoadLayout) rootView.findViewById(R.id.refreshLayout);
        emptyLayout = (EmptyLayout) rootView.findViewById(R.id.error_layout);
        progressWheel = (ProgressWheel) rootView.findViewById(R.id.progress_wheel);
        // layoutInflater is assigned in onCreateView before initViews runs. The footer takes
        // swipeLayout's layout params but is not attached to it by the inflater.
        loadMoreFooter = (ClassicLoadMoreFooterView) layoutInflater.inflate(R.layout.layout_classic_footer, swipeLayout, false);
        swipeLayout.setLoadMoreFooterView(loadMoreFooter);
    }

    protected abstract void onDataLoaded(List<T> items);

    @Override
    public final void initData() {
        pageData = new PageResult<>();
        pageData.prevPageToken = "";
        pageData.nextPageToken = "";
        listAdapter = createAdapter();
        recyclerView.setAdapter(listAdapter);
        emptyLayout.setOnLayoutClickListener(this);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
                super.onScrollStateChanged(recyclerView, scrollState);
                // Hides the soft keyboard as soon as the user starts dragging the list.
                if (RecyclerView.SCROLL_STATE_DRAGGING == scrollState) {
                    if (getActivity() != null && getActivity().getCurrentFocus() != null) {
                        DisplayUtils.hideSoftInput(getActivity().getCurrentFocus());
                    }
                }
                // Direction 1 means downward. Once scrolling stops at the bottom, the layout is
                // switched into its load-more state.
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE
                        && !ViewCompat.canScrollVertically(recyclerView, 1)) {
                    swipeLayout.setLoadingMore(true);
                }
            }

        });
        recyclerView.addItemDecoration(new SpaceItemDecoration(2));
        pageCallback = new Callback<ApiResponse<PageResult<T>>>() {
            @Override
            public void onResponse(Call<ApiResponse<PageResult<T>>> call, Response<ApiResponse<PageResult<T>>> response) {
                // A non-2xx HTTP status is handled like a network failure.
                if (!response.isSuccessful()) {
                    onRequestError();
                    return;
                }

                try {
                    ApiResponse<PageResult<T>> result = response.body();
                    // Each of these must be present; otherwise the response counts as an empty
                    // result.
                    if (result != null && result.isSuccess()
                            && result.data != null && result.data.items != null) {
                        handlePage(result);
                        // Receives the response code. The default onIndexChanged ignores it and
                        // only stops both spinners.
                        onIndexChanged(result.code);
                        finishLoading();
                    } else {
                        // Only code 204 shows the server message as a toast. Other rejected
                        // responses go straight to the empty state.
                        if (result != null && result.code == 204) {
                            ToastUtils.showLong(result.message);
                        }
                        onEmptyResult();
                    }
                } catch (Exception e) {
                    Log2.logException(e);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<PageResult<T>>> call, Throwable t) {
                Log2.logException(t);
                onRequestError();
            }
        };
        // Net effect: the list is visible and the empty layout is hidden before the first load.
        swipeLayout.setVisibility(View.GONE);
        emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        swipeLayout.setVisibility(View.VISIBLE);
        // Posted so the refresh indicator is set after swipeLayout has been laid out.
        swipeLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(true);
            }
        });
    }

    protected abstract me.drakeet.multitype.MultiTypeAdapter createAdapter();

    @Override
    public void onClick(View v) {
        emptyLayout.setErrorType(EmptyLayout.LOADING);
        isRefreshing = true;
        hasMore = true;
        pageData.prevPageToken = "";
        pageData.nextPageToken = "";
        loadData();
    }

    /**
     * Every refresh, load-more and retry path ends here. The default does nothing.
     */
    protected void loadData() {

    }


    @Override
    public final void onLoadMore() {
        // With no more pages, the footer switches to its no-more text and the load-more state ends
        // without a request.
        if (hasMore) {
            isRefreshing = false;
            loadData();
        } else {
            loadMoreFooter.showNoMore();
            swipeLayout.setLoadingMore(false);
        }
    }

    @Override
    public final void onRefresh() {
        // Emptying both tokens makes the next request start from the first page.
        isRefreshing = true;
        hasMore = true;
        pageData.prevPageToken = "";
        pageData.nextPageToken = "";
        loadData();
    }

    protected void onIndexChanged(int newIndex) {
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadingMore(false);
    }

    @Override
    public void onShowMessageEvent(StickyEvent event) {

    }


    /**
     * When listAdapter already has items, they stay visible on error. The list is hidden only when
     * listAdapter is empty.
     */
    protected final void onRequestError() {
        // Example: a failed load-more over 20 shown rows leaves them on screen; with 0 rows the
        // list is hidden and NETWORK_ERROR is shown.
        finishLoading();
        if (listAdapter.getItems().size() == 0) {
            swipeLayout.setVisibility(View.GONE);
            emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

    }

    protected final void onEmptyResult() {
        finishLoading();
        // Existing rows stay visible; NODATA appears only over an empty list.
        if (listAdapter.getItems().size() == 0) {
            emptyLayout.setErrorType(EmptyLayout.NODATA);
        }
    }

    protected final void finishLoading() {
        isRefreshing = false;
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadingMore(false);

    }


    /**
     * On refresh, listAdapter is cleared before onDataLoaded runs, so onDataLoaded always receives
     * just the new page.
     */
    protected final void handlePage(ApiResponse<PageResult<T>> result) {

        // Stored before the hasMore check below, which reads it.
        pageData.nextPageToken = result.data.nextPageToken;
        if (result.data.items.size() > 0 || listAdapter.getItems().size() > 0) {
            swipeLayout.setVisibility(View.VISIBLE);
        }

        // Rows are only cleared here. Adding the new rows is left to onDataLoaded, and the size
        // check below reads the adapter after that.
        if (isRefreshing) {
            pageData.items = result.data.items;
            listAdapter.getItems().clear();
            emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        }
        onDataLoaded(result.data.items);
        // Only the exact token "no_more" ends paging. A null, empty or other token such as "p2"
        // keeps hasMore true.
        if (Strings.isNullOrEmpty(pageData.nextPageToken)
                || !pageData.nextPageToken.equals("no_more")) {
            hasMore = true;
        } else {
            hasMore = false;
            swipeLayout.setLoadingMore(false);

        }
        // Example: a refresh that returns 0 items leaves the adapter empty and shows NODATA; a
        // page of 3 items shows the list.
        if (listAdapter.getItems().size() > 0) {
            emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            swipeLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setErrorType(EmptyLayout.NODATA);
        }

    }

    /**
     * The post is skipped when called before initViews has found swipeLayout.
     */
    public final void startRefresh() {
        // Only marks the next handled page as a refresh; it does not call loadData.
        isRefreshing = true;
        if (swipeLayout != null) {
            swipeLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeLayout.setRefreshing(true);
                }
            });
        }

    }

    @Override
    public final int getLayoutResId() {
        return R.layout.fragment_base_recycler_view;
    }

    /**
     * Lets subclasses feed a page in directly, without pageCallback.
     */
    protected final void setListData(ApiResponse<PageResult<T>> result) {
        handlePage(result);
    }
}
