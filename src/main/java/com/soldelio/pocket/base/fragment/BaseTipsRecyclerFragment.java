/*
 * Runs a paged list under a title bar, with an optional top strip and a cached copy of the last
 * first page. initViews finds the views; initData builds the adapter, wires the listeners and
 * shows the rows stored in JsonCache under className, or calls onRefresh when none are stored.
 * onRefresh, onLoadMore and reload reset the paging state and call loadData. A subclass delivers
 * each page to handlePage, directly or through one of its aliases. handlePage replaces the rows
 * and saves them to the cache when isRefresh is set, appends them otherwise, then clears
 * isRefresh. adapter and adapter2 refer to one adapter, created in initData.
 */
package com.soldelio.pocket.base.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.base.PageResult;
import com.soldelio.pocket.base.callback.BaseListAdapter;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.base.callback.ItemActionListener2;
import com.soldelio.pocket.model.EventMessages.StickyEvent;
import com.soldelio.pocket.ui.base.fragments.footer.ClassicLoadMoreFooterView;
import com.soldelio.pocket.ui.empty.EmptyLayout;
import com.soldelio.pocket.util.DisplayUtils;
import com.soldelio.pocket.util.JsonCache;
import com.soldelio.pocket.widget.SpaceItemDecoration;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseTipsRecyclerFragment<T> extends TitleBarFragment implements OnRefreshListener,
        OnLoadMoreListener, BaseListAdapter.AdapterOwner, BaseRecyclerAdapter.OnItemClickListener,
        BaseRecyclerAdapter.OnRefreshLoadMoreListener, ItemActionListener2<T> {
    private final String tag = getClass().getSimpleName();
    protected RecyclerView recyclerView;
    protected SwipeToLoadLayout swipeLayout;
    protected PageResult<T> pageData;
    /**
     * The JsonCache key for both loading and saving. It is the concrete subclass's name, so each
     * screen keeps its own cache.
     */
    protected String className = getClass().getName();

    protected LinearLayout topLayout;
    protected View topSeparator;

    protected EmptyLayout emptyLayout;
    public BaseRecyclerAdapter<T> adapter2;
    /** The same adapter as adapter2, under the name the station lists use. */
    protected BaseRecyclerAdapter<T> adapter;

    /**
     * Read by handlePage to choose between replacing and appending; handlePage clears it at the
     * end.
     */
    protected boolean isRefresh;
    /**
     * Cleared only when a page's nextPageToken is "no_more"; onRefresh and reload set it back to
     * true.
     */
    protected boolean hasMore;

    /**
     * Used by onLoadMore to show the no-more state.
     */
    ClassicLoadMoreFooterView loadMoreFooter;

    protected abstract BaseRecyclerAdapter<T> createAdapter();


    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_base_recycler_view_tips;
    }

    @Override
    protected void initViews(View rootView) {
        // The parent's views are set up before this class looks up its own.
        super.initViews(rootView);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.swipe_target);
        topLayout = (LinearLayout) rootView.findViewById(R.id.top_layout);
        topSeparator = rootView.findViewById(R.id.top_layout_separator);
        // The top strip stays hidden until showTopLayout is called.
        hideTopLayout();
        swipeLayout = (SwipeToLoadLayout) rootView.findViewById(R.id.refreshLayout);
        emptyLayout = (EmptyLayout) rootView.findViewById(R.id.error_layout);
        // layoutInflater was assigned in BaseFragment.onCreateView before initViews runs.
        loadMoreFooter = (ClassicLoadMoreFooterView) layoutInflater.inflate(R.layout.layout_classic_footer, swipeLayout, false);

    }

    public final void hideTopLayout() {
        topLayout.setVisibility(View.GONE);
        topSeparator.setVisibility(View.GONE);
    }

    /**
     * Replaces any previous top view. The view fills the strip.
     */
    public final void showTopLayout(View topView) {
        topLayout.setVisibility(View.VISIBLE);
        topSeparator.setVisibility(View.VISIBLE);
        // Clearing first means at most this one view is in the strip, sized MATCH_PARENT in both
        // directions.
        topLayout.removeAllViews();
        topLayout.addView(topView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void initData() {
        pageData = new PageResult<>();
        pageData.prevPageToken = "";
        pageData.nextPageToken = "";
        adapter2 = createAdapter();
        adapter = adapter2;
        adapter2.setState(5, false);
        adapter2.setOnItemClickListener(this);
        adapter2.itemLongClickListener = this;

        recyclerView.setAdapter(adapter2);
        // The debouncing listener drops taps that come straight after one it has handled, so one
        // tap starts one reload.
        emptyLayout.setOnLayoutClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                reload();
            }
        });
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
                super.onScrollStateChanged(recyclerView, scrollState);
                // Hides the keyboard when a drag starts, and switches to load-more once the list
                // rests at its bottom.
                if (RecyclerView.SCROLL_STATE_DRAGGING == scrollState) {
                    if (getActivity() != null && getActivity().getCurrentFocus() != null) {
                        DisplayUtils.hideSoftInput(getActivity().getCurrentFocus());
                    }
                }
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE
                        && !ViewCompat.canScrollVertically(recyclerView, 1)) {
                    swipeLayout.setLoadingMore(true);
                }
            }

        });
        recyclerView.addItemDecoration(new SpaceItemDecoration(5));

        //一打开就加载与上次相同的数据，并刷新数据
        emptyLayout.setErrorType(EmptyLayout.LOADING);
        // The list stays hidden until the cached rows or the first page arrive.
        swipeLayout.setVisibility(View.GONE);
        pageData = new PageResult<>();
        // A null result means nothing is stored under className. The list then starts empty and
        // onRefresh requests the first page.
        List list = (List) JsonCache.loadList(getActivity(), className, null);
        pageData.items = list;
        if (list == null) {
            pageData.items = new ArrayList<>();
            onRefresh();
        } else {
            // The cached rows show at once, with the refresh spinner over them.
            adapter2.addAll(pageData.items);
            emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            swipeLayout.setVisibility(View.VISIBLE);
            swipeLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeLayout.setRefreshing(true);
                }
            });
        }
    }

    /**
     * Same reset as onRefresh, but the error layout is switched to LOADING first.
     */
    public final void reload() {
        emptyLayout.setErrorType(EmptyLayout.LOADING);
        isRefresh = true;
        hasMore = true;
        pageData.prevPageToken = "";
        pageData.nextPageToken = "";
        loadData();
    }

    /**
     * By default loading ends at once, so the spinners stop when a subclass loads nothing.
     */
    protected void loadData() {
        finishLoading();
    }

    @Override
    public final void onItemClick(int index) {
        // Maps the adapter position to its item for the typed overload.
        onItemClick(adapter2.getItem(index), index);
    }

    protected void onItemClick(T item, int index) {

    }

    @Override
    public final void onItemLongClick(int index) {
        isItemSelectable(adapter2.getItem(index), index);
        // Subclasses receive the item and its position.
        onItemLongClick(adapter2.getItem(index), index);
    }

    public void onItemLongClick(T item, int index) {
    }

    public void onItemSelect(T item) {
    }

    public void onItemCancel(T item) {
    }

    /**
     * final, so subclasses always read the host activity's Intent; null while detached.
     */
    @Override
    public final <V extends Parcelable> V getParcelableExtra2(String name) {
        Activity activity = getActivity();
        if (activity != null) {
            return activity.getIntent().getParcelableExtra(name);
        }
        return null;
    }

    @Override
    public final Intent getIntent() {
        Activity activity = getActivity();
        if (activity != null) {
            return activity.getIntent();
        }
        return null;
    }


    @Override
    public void onItemAction(T item, int position) {

    }

    @Override
    public void onItemEdit(T item) {

    }

    /**
     * By default no item is selectable.
     */
    protected boolean isItemSelectable(T item, int position) {
        return false;
    }

    /**
     * Example: title "Stops" with 3 rows shows "Stops（3）" in full-width parentheses. With no
     * adapter or 0 rows it shows just "Stops".
     */
    public final void updateTitle() {
        if (adapter2 == null || adapter2.getItemCount() == 0) {
            titleBar.getCenterTextView().setText(title);
            return;
        }
        titleBar.getCenterTextView().setText(title
                + "（" + String.valueOf(adapter2.getItemCount()) + "）");
    }

    @Override
    public void onItemDelete(T item) {

    }

    @Override
    public void onItemDetail(T item) {

    }

    @Override
    public void onItemCopy(T item) {

    }

    @Override
    public void onItemMove(T item) {

    }

    /**
     * final and empty, so subclasses cannot react to a checked item here.
     */
    @Override
    public final void onItemChecked(T item) {

    }

    public void onItemMore(T item) {

    }

    @Override
    public final void onRefresh() {
        // Empty tokens make loadData start from the first page.
        isRefresh = true;
        hasMore = true;
        pageData.prevPageToken = "";
        pageData.nextPageToken = "";
        loadData();
    }

    @Override
    public final void onLoadMore() {
        // Without more pages no request is made: the footer shows no-more and the load-more state
        // ends.
        if (hasMore) {
            isRefresh = false;
            loadData();
        } else {
            loadMoreFooter.showNoMore();
            swipeLayout.setLoadingMore(false);
        }
    }

    public final void handlePage(ApiResponse<PageResult<T>> result) {
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadingMore(false);
        // Stored before the "no_more" check below reads it.
        pageData.nextPageToken = result.data.nextPageToken;
        if (result.data.items.size() > 0 || adapter2.getItems().size() > 0) {
            swipeLayout.setVisibility(View.VISIBLE);
        }

        if (isRefresh) {
            // Only a refresh replaces the rows, takes prevPageToken and saves the rows to
            // JsonCache for the next initData.
            pageData.items = result.data.items;
            adapter2.clear();
            adapter2.addAll(pageData.items);
            pageData.prevPageToken = result.data.prevPageToken;
            JsonCache.saveList(getActivity(), className, pageData.items);
        } else {
            // index is the row count before appending. Example: with 20 rows and 10 more, the list
            // scrolls to position 21.
            int index = adapter2.getItemCount();
            adapter2.addAll(result.data.items);
            recyclerView.scrollToPosition(index + 1);
        }

        // Only the exact token "no_more" stops paging; null or any other token keeps hasMore true.
        if (pageData.nextPageToken != null && pageData.nextPageToken.equals(
                "no_more")) {
            hasMore = false;
            swipeLayout.setLoadingMore(false);

        } else {

            hasMore = true;
        }
        if (adapter2.getItems().size() > 0) {
            emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            swipeLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setErrorType(EmptyLayout.NODATA);
        }
        // Cleared so that later pages append unless a refresh sets it again.
        isRefresh = false;
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadingMore(false);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onShowMessageEvent(StickyEvent event) {

    }

    public final void startRefresh() {
        isRefresh = true;
        // The posted task reads isRefresh when it runs. If handlePage has cleared it by then, the
        // spinner is set to not refreshing.
        swipeLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(isRefresh);
            }
        });


    }

    /**
     * Ends a load: stops both spinners. The screens that read their list from the database load
     * it here, after calling super.
     */
    public void finishLoading() {
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadingMore(false);
    }

    /**
     * onDataLoaded, showData and onLoadSuccess all pass straight to handlePage; isRefresh decides
     * whether the rows are replaced.
     */
    public final void onDataLoaded(ApiResponse<PageResult<T>> result) {
        handlePage(result);
    }

    public final void showData(ApiResponse<PageResult<T>> result) {
        handlePage(result);
    }

    public final void onLoadSuccess(ApiResponse<PageResult<T>> result) {
        handlePage(result);
    }

    /** Replaces the rows, as the lists that reload from the database call it. */
    public final void setItems(ApiResponse<PageResult<T>> result) {
        isRefresh = true;
        handlePage(result);
    }

    /** Redraws the rows after the list was changed in place. */
    protected void refreshLayout() {
        // Rebinds every row but does not change the rows themselves.
        adapter2.notifyDataSetChanged();
    }
}
