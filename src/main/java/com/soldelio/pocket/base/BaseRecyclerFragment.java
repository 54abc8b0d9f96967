/*
 * Base list screen with a fixed layout: a pull-to-refresh container around a RecyclerView. It
 * fills the list with the adapter a subclass supplies and hands clicked rows to the subclass as
 * model objects. initViews must run before initData, onRefresh, onLoadMore and onItemClick,
 * because those read refreshLayout and adapter. The presenter arrives through setPresenter, and
 * refresh does nothing until one is set.
 */
package com.soldelio.pocket.base;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.callback.BaseListAdapter;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.base.fragment.BaseFragment;

public abstract class BaseRecyclerFragment<Presenter extends BasePresenter, Model> extends BaseFragment
        implements com.aspsine.swipetoloadlayout.OnLoadMoreListener, com.aspsine.swipetoloadlayout.OnRefreshListener,
        BaseListAdapter.AdapterOwner, BaseRecyclerAdapter.OnItemClickListener,
        BaseView<Presenter, Model> {

    protected SwipeToLoadLayout refreshLayout;
    protected RecyclerView recyclerView;
    public BaseRecyclerAdapter<Model> adapter;
    protected Presenter presenter;

    @Override
    public final void setPresenter(Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.fragment_base_recycler;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);

        refreshLayout = (SwipeToLoadLayout) rootView.findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);

        adapter = createAdapter();

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        // Rows report adapter positions here; onItemClick turns them back into models.
        adapter.setOnItemClickListener(this);
    }

    protected abstract BaseRecyclerAdapter<Model> createAdapter();

    @Override
    public final void initData() {
        super.initData();
        // post defers setRefreshing until the view's message queue runs the task, after initData
        // has returned.
        refreshLayout.post(new Runnable() {
            @Override
            public final void run() {
                refreshLayout.setRefreshing(true);
                if (presenter == null) return;
            }
        });
    }

    protected abstract void onItemSelected(Model model);

    @Override
    public final void onItemClick(int position) {
        Model model = adapter.getItem(position);
        // getItem returns null for the footer row or a stale position, so those clicks are
        // dropped.
        if (model == null) return;
        onItemSelected(model);
    }

    @Override
    public final void onRefresh() {
        if (presenter == null) return;
        // 5 is the adapter's hidden footer state. The 8 in onLoadMore is its loading-start state,
        // drawn as loading. Passing true redraws the footer row at once.
        adapter.setFooterState(5, true);
    }

    @Override
    public final void onLoadMore() {
        adapter.setFooterState(8, true);
    }
}
