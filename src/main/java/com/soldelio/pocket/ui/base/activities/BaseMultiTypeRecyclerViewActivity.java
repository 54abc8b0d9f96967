/*
 * Base for list screens with a SwipeToLoadLayout, a RecyclerView, an EmptyLayout and a
 * ProgressWheel bound by ButterKnife, holding the current page in pageData. It is itself the
 * listener for clicks, refresh and load-more; a click resets the error layout to loading and
 * resets the paging state.
 */
package com.soldelio.pocket.ui.base.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.PageResult;
import com.soldelio.pocket.ui.empty.EmptyLayout;
import com.pnikosis.materialishprogress.ProgressWheel;

public abstract class BaseMultiTypeRecyclerViewActivity<T> extends BaseBackActivity implements View.OnClickListener, OnLoadMoreListener, OnRefreshListener {
    private final String tag = this.getClass().getSimpleName();

    @BindView(R.id.refreshLayout)
    protected SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    protected RecyclerView recyclerView;
    @BindView(R.id.error_layout)
    protected EmptyLayout mErrorLayout;
    @BindView(R.id.progress_wheel)
    protected ProgressWheel progressWheel;
    protected PageResult<T> pageData;

    protected boolean needRefresh, needLoadMore;

    /**
     * Tapping the error layout re-enables refresh and load-more and clears both page tokens. The
     * pageData must be non-null by then.
     */
    @Override
    public void onClick(View v) {
        // Shows the loading state in place of the error before the paging state is reset.
        mErrorLayout.setErrorType(EmptyLayout.LOADING);

        needRefresh = true;
        needLoadMore = true;

        pageData.prevPageToken = "";
        pageData.nextPageToken = "";
    }
}
