/*
 * Shows the files of one round as fetched from the server, in a plain list with a refresh menu
 * item and a floating button. `onCreate` reads the route from the extras and enables the options
 * menu. `onCreateView` binds the views and calls `loadFiles`, which requests the file list for
 * `routeDataRound.name` on the io scheduler. The result is handled on the main thread, where it
 * refills `onlineItems`, `pairs` and the adapter in the same order. `routeDataRound` has to be
 * assigned before the view is created, because `loadFiles` dereferences it. `loadDisposable` holds
 * the running request, which is replaced on each load and disposed when the view goes away.
 */
package com.soldelio.pocket.ui.business.station.fragment;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.soldelio.pocket.R;
import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.base.PageResult;
import com.soldelio.pocket.base.fragment.TitleBackFragment;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.database.greendao.entity.ProjectEntity;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.model.EventPoster;
import com.soldelio.pocket.model.ParcelablePair;
import com.soldelio.web.sdk.model.export.FileRecord;
import com.soldelio.web.sdk.route.GetSurveyDataFileListTerminal;

import java.util.ArrayList;
import java.util.List;

public class StationFileOnlineFragment extends TitleBackFragment {


    @BindView(R.id.pb_loading)
    ProgressBar pbLoading;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(android.R.id.empty)
    TextView empty;
    @BindView(R.id.fab)
    FloatingActionButton fab;
    public Route route;
    public RouteDataRound routeDataRound;
    public ProjectEntity project;
    public String monitorItemType;

    private ArrayList<ParcelablePair> pairs;
    private List<FileRecord> onlineItems;

    private String roundFieldName;

    private io.reactivex.disposables.Disposable loadDisposable;

    @Override
    public final int getLayoutResId() {
        // The layout is inflated directly in `onCreateView`, so no resource id is supplied here.
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Failures while creating are logged and not rethrown, so `route` can stay null
        // afterwards.
        try {
            super.onCreate(savedInstanceState);
            route = getParcelableExtra2("com.soldelio.pocket.standard.extra.ROUTE");
            setHasOptionsMenu(true);
        } catch (Exception e) {
            Log2.logException(e);
        }
    }


    @Override
    public final int loadData() {
        return 0;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_item_list_tip, container, false);
        try {
            ButterKnife.bind(this, rootView);
            empty.setText(getString(R.string.no_attachments));
            // loadFiles uses pbLoading, so it has to run after ButterKnife.bind. The list does not
            // wait for it; the request is answered asynchronously.
            loadFiles();

            roundFieldName = getString(R.string.field_name_round);

        } catch (Exception e) {
            Log2.logException(e);
        }
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_pit_route, menu);
        menu.findItem(R.id.m_refresh).setVisible(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.m_refresh: {
                loadFiles();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Row positions match indexes in `pairs`, because `onNext` builds the pairs and the adapter
     * names in the same loop.
     */
    @OnItemClick(R.id.list_view)
    void itemClick(AdapterView<?> parent, View view, int position, long id) {


        if (position > pairs.size() || position < 0) {
            return;
        }

        // The key is the file's `fileModelClientId`, as stored by `onNext`.
        String dataId = pairs.get(position).key;


        FileRecord fileRecord = null;
        // This is a linear scan, and the first record whose id matches wins.
        for (FileRecord record : onlineItems) {
            if (record.fileModelClientId.equals(dataId)) {
                fileRecord = record;
                break;
            }
        }

        if (fileRecord == null) {
            return;
        }

    }

    @OnClick(R.id.fab)
    public void onFab(View v) {
        // Posts event code 13 for whatever component listens for it.
        EventPoster.postCode(13);
    }

    /**
     * Each call shows the progress bar, which `onError` or `onComplete` hides again.
     */
    private void loadFiles() {
        pbLoading.setVisibility(View.VISIBLE);

        new GetSurveyDataFileListTerminal(routeDataRound.name).toObservable()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer() {


            @Override
            public final void onSubscribe(io.reactivex.disposables.Disposable d) {
                // Disposing the earlier subscription stops a previous refresh from delivering into
                // the list after a newer one has started.
                if (loadDisposable != null) {
                    loadDisposable.dispose();
                }
                loadDisposable = d;
            }

            @Override
            public final void onNext(Object o) {
                // The payload is expected to be a `PageResult` whose items are `FileRecord`s;
                // another type would fail the cast.
                ApiResponse observedResponse = (ApiResponse) o;
                onlineItems = ((PageResult) observedResponse.data).items;
                // The pairs keep the file ids for the row clicks; the list shows the file names.
                pairs = new ArrayList<>();
                List<String> names = new ArrayList<>();
                for (FileRecord fileRecord : onlineItems) {
                    pairs.add(ParcelablePair.of(fileRecord.fileModelClientId, fileRecord.fileRealName));
                    names.add(fileRecord.fileRealName);
                }
                // An empty result set then shows the "no attachments" text instead of an empty
                // list.
                listView.setEmptyView(empty);
                listView.setAdapter(new android.widget.ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));


            }

            @Override
            public final void onError(Throwable e) {
                // Errors are only logged, and the list keeps whatever it showed before.
                Log2.logException(e);
                pbLoading.setVisibility(View.GONE);
            }

            @Override
            public final void onComplete() {
                pbLoading.setVisibility(View.GONE);

            }

        });
    }


    @Override
    public void onDestroyView() {
        // Disposing here stops late callbacks from touching views that are being torn down.
        if (loadDisposable != null) {
            loadDisposable.dispose();
            loadDisposable = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }


}
