/*
 * Shows the online shares of one route's survey rounds and lets the user copy or withdraw them.
 * onPostCreate starts loadShares, which fetches the shares for route.clientId off the main thread
 * and hands them to showShares. showShares builds the pairs list and two adapters over it: a
 * RadioAdapter used for lookups by position and an ArrayAdapter that draws the rows. A long press
 * stores the chosen row in selectedShare and opens a menu; withdrawing goes through a confirm
 * dialog whose result returns to onActivityResult with request code 3, which deletes the share on
 * the server and then drops it from the adapter, pairs and shares. Subscriptions are held in
 * disposables until onDestroy.
 */
package com.soldelio.pocket.ui.business.route.activity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;
import butterknife.OnItemLongClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.base.PageResult;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.database.greendao.entity.ProjectEntity;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.model.ParcelablePair;
import com.soldelio.pocket.ui.base.view.RadioAdapter;
import com.soldelio.pocket.ui.dialog.DialogFragmentActivity;
import com.soldelio.pocket.ui.dialog.picker.ConfirmDialog;
import com.soldelio.pocket.util.IntentBuilder;
import com.soldelio.web.sdk.route.DeleteRoundShare;
import com.soldelio.web.sdk.route.GetRouteDataRoundShared;
import com.soldelio.web.sdk.model.export.AuthResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MySharedRouteRoundOnlineActivity  extends DialogFragmentActivity {
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.pb_loading)
    ProgressBar progressBarLoading;
    @BindView(android.R.id.empty)
    TextView emptyView;
    @BindView(R.id.tv_tips)
    TextView tv_tips;

    Context context;

    /**
     * Holds the network subscriptions made by loadShares and onActivityResult so onDestroy can
     * dispose them together; each refresh adds another one rather than replacing the old.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Set while itemClick runs; a click that finds it true only shows a toast.
     */
    private Boolean processing = false;
    private ProjectEntity project;
    private Route route;

    private List<ParcelablePair> menuItems;
    private ParcelablePair cancelPair;
    private ParcelablePair copyPair;

    /**
     * Must equal the numeric key of cancelPair: the long-press menu uses the keys as item ids, and
     * the same 3 is the request code ConfirmDialog reports back to onActivityResult.
     */
    private final int cancelId = 3;
    /**
     * Must equal the numeric key of copyPair, which the menu compares against the tapped item's
     * id.
     */
    private final int copyId = 4;

    /**
     * Last long-pressed row; selectedShare stays set until a withdrawal succeeds, because the
     * confirm result arrives later in onActivityResult.
     */
    int selectedPosition = 0;
    ParcelablePair selectedShare;

    /**
     * Project and route go in as parcelables under the same keys onCreate reads, and the monitor
     * item type as a string extra; the builder's intent is returned directly, as Intent.putExtra
     * returns the intent itself.
     */
    public static Intent createIntent(Context context, ProjectEntity repoId,Route route,String monitorItemType) {
        IntentBuilder builder = new IntentBuilder();
        builder.context = context;
        return builder.setTarget(MySharedRouteRoundOnlineActivity.class)
                .putParcelable("com.soldelio.pocket.standard.extra.REPOSITORY", repoId)
                .putParcelable("com.soldelio.pocket.standard.extra.ROUTE",route)
                .intent.putExtra("MONITOR_ITEM_TYPE", monitorItemType);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Any failure during setup is only logged, so the activity can stay open with fields such
        // as cancelPair left null.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_key_value_list);
            ButterKnife.bind(this);
            context = this;

            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            // route must be present, because loadShares reads route.clientId.
            project = getExtra("com.soldelio.pocket.standard.extra.REPOSITORY");
            route = getExtra("com.soldelio.pocket.standard.extra.ROUTE");

            ActionBar actionBar = getSupportActionBar();
            if (null != actionBar) {
                actionBar.setTitle(R.string.my_share);
                // The subtitle is four resource strings joined with no separator.
                actionBar.setSubtitle(getString(R.string.already)
                        + getString(R.string.share)
                        + getString(R.string.field_name_survey)
                        + getString(R.string.field_name_round));
                actionBar.setDisplayHomeAsUpEnabled(true);
            }

            // Context menu creation is routed to this activity; the row actions themselves come
            // from the long-press dialog.
            listView.setOnCreateContextMenuListener(this);
            listView.setCacheColorHint(Color.TRANSPARENT);
            listView.setDivider(null);

            // Key "3" matches cancelId and key "4" matches copyId; itemLongClick parses these keys
            // with Integer.valueOf, so they must stay numeric.
            cancelPair= ParcelablePair.of("3",getString(R.string.list_function_round_share_cancel));

            copyPair= ParcelablePair.of("4",getString(R.string.list_function_round_share_copy));

        }
        catch (Exception e){
            Log2.logException(e);
        }
    }

    /**
     * adapter, pairs and shares are rebuilt together on each load; pairs is the list the row
     * adapter draws, and shares keeps the full server records for lookups by round id.
     */
    RadioAdapter adapter;
    ArrayList<ParcelablePair> pairs;
    List<AuthResult> shares;

    /**
     * Loading starts here, after onCreate has bound the views and read the route.
     */
    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        loadShares();
    }

    @Override
    public void onDestroy() {
        // Disposing first stops pending callbacks from touching views of a destroyed activity.
        disposables.dispose();
        super.onDestroy();
    }

    private void loadShares(){
        // The spinner is hidden again by either onError or onComplete.
        progressBarLoading.setVisibility(View.VISIBLE);

        // The request runs on the io scheduler and its callbacks on the main thread, so onNext can
        // touch views directly.
        new GetRouteDataRoundShared(route.clientId).request()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResponse<PageResult<AuthResult>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(ApiResponse<PageResult<AuthResult>> resultApiResponse) {
                        // Replaces the previous list outright; the UI is rebuilt from it in
                        // showShares.
                        shares=resultApiResponse.data.items;
                        showShares();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log2.logException(e);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressBarLoading.setVisibility(View.GONE);
                            }
                        });
                    }

                    @Override
                    public void onComplete() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressBarLoading.setVisibility(View.GONE);
                            }
                        });
                    }
                });
    }

    /**
     * One row per share, keyed by its round: the link and the verification code. The list view
     * follows the adapter, so a withdrawn share leaves the list.
     */
    private void showShares() {
        // Each pair maps a share's round client id to its display text: the url, two spaces, the
        // verification label, the colon label and the auth code; for example url u and code 1234
        // give u, two spaces, the two labels, then 1234.
        pairs = new ArrayList<>();
        for (AuthResult share : shares) {
            pairs.add(ParcelablePair.of(share.routeDataRoundClientId, share.url + "  "
                    + getString(R.string.verification) + getString(R.string.colon) + share.authCode));
        }
        // The RadioAdapter holds the same pairs in the same order, so a list position also indexes
        // it in itemLongClick.
        adapter = new RadioAdapter(this);
        adapter.addAll(pairs);
        // The row adapter is backed by the pairs list itself and shows only each pair's value.
        final ArrayAdapter<ParcelablePair> rows = new ArrayAdapter<ParcelablePair>(this, android.R.layout.simple_list_item_1, pairs) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                row.setText(getItem(position).value);
                return row;
            }
        };
        // Only a full change or a range removal is forwarded; inserts or moves on the RadioAdapter
        // would not redraw the rows.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                rows.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                rows.notifyDataSetChanged();
            }
        });
        listView.setAdapter(rows);
        // The empty hint is set only here, from the freshly built list.
        emptyView.setVisibility(pairs.isEmpty() ? View.VISIBLE : View.GONE);
        // The count comes from the RadioAdapter, the same source the withdrawal path reads when it
        // updates this text.
        tv_tips.setText(getString(R.string.total_size_time, adapter.getDataSize()));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_station_survey, menu);
        // The menu resource is shared with another screen's menu; only the refresh item is forced
        // visible, and it reloads via onOptionsItemSelected.
        MenuItem refreshItem=menu.findItem(R.id.m_refresh);
        refreshItem.setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                this.onBackPressed();
                return true;
            case R.id.m_refresh:
                // A refresh rebuilds both adapters from scratch rather than merging into the old
                // ones.
                loadShares();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnItemLongClick(R.id.list_view)
    boolean itemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning false for a missing row or a keyless pair leaves the long press unconsumed, so
        // no menu opens.
        selectedShare = adapter.getItemAt(position);
        if(selectedShare==null||selectedShare.key==null){
            return false;
        }

        selectedPosition = position;

        // The menu list is built once and reused on later long presses.
        if(menuItems==null) {
            menuItems = new ArrayList<>();
            menuItems.add(cancelPair);
            menuItems.add(copyPair);
        }

        // Keys "3" and "4" become the item ids [3, 4] passed to the dialog, which onSelection
        // reads back through view.getId().
        int[] ids = new int[menuItems.size()];
        for (int i = 0; i < menuItems.size(); i++) {
            ids[i] = Integer.valueOf(menuItems.get(i).key).intValue();
        }

        List<String> menuTexts = new ArrayList<>();
        for (ParcelablePair p : menuItems) {
            menuTexts.add(p.value);
        }

        // Message shown when copying fails: the copy label followed by the lost label.
        final String lostString=getString(R.string.list_function_round_share_copy)+getString(R.string.lost);

        new MaterialDialog.Builder(this).theme(Theme.LIGHT)
                .itemsColor(this.getResources().getColor(R.color.black)).itemsIds(ids)//设置菜单项
                .items(menuTexts).itemsCallback(new MaterialDialog.ListCallback() {//设置监听事件
            @Override
            public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                int id = view.getId();
                // Withdrawal is not done here; ConfirmDialog reports the user's answer to
                // onActivityResult with request code 3, equal to cancelId.
                if (id == Integer.valueOf(cancelPair.key)) {
                    ConfirmDialog.show(MySharedRouteRoundOnlineActivity.this, 3,
                            getString(R.string.confirm_prompt_title),

                            getString(R.string.cancel)
                                    + String.valueOf(selectedShare)
                                    + getString(R.string.field_name_round) + getString(R.string.share) + "？");
                } else if (id == Integer.valueOf(copyPair.key)) {
                    // The full record is found again by round client id, because the pair only
                    // carries the display text.
                    AuthResult authResult = null;
                    try {
                        for (AuthResult share : shares) {
                            if (share.routeDataRoundClientId.equals(selectedShare.key)) {
                                authResult = share;
                                break;
                            }
                        }
                        if (null != authResult) {
                            ClipboardManager cmb =
                                    (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            // The clipboard text is the link followed by a fixed verification-code
                            // label and the auth code.
                            ClipData clipData = ClipData.newPlainText("text",
                                    authResult.url+"   验证码:"+authResult.authCode);
                            cmb.setPrimaryClip(clipData);
                            ToastUtils.showLong(getString(R.string.share_url_copyed));
                        } else {
                            ToastUtils.showLong(lostString);
                        }
                    }
                    catch (Exception e){
                        Log2.logException(e);
                        ToastUtils.showLong(lostString);
                    }
                }
            }
        }).show();
        // Consuming the long press keeps it from also firing itemClick.
        return true;
    }

    @OnItemClick(R.id.list_view)
    void itemClick(AdapterView<?> parent, View view, int position, long id) {
        if (processing) {
            ToastUtils.showLong(context.getString(R.string.ui_processing));
            return;
        }

        // The finally block clears the flag on every exit, including the early returns and any
        // exception.
        processing = true;
        try {
            if (position > pairs.size() || position<0) {
                return;
            }

            // Looks up the server record of the tapped row by its round client id; a row with no
            // match returns early.
            String key = pairs.get(position).key;
            AuthResult authResult = null;
            for (AuthResult share : shares) {
                if (share.routeDataRoundClientId.equals(key)) {
                    authResult = share;
                    break;
                }
            }
            if (null == authResult) {
                return;
            }
        } catch (Exception ex) {
            Log2.logException(ex);
        } finally {
            processing = false;
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Bundle data) {
        // The result arrives as a Bundle through DialogFragmentActivity's hook; anything but
        // RESULT_OK is ignored.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }

        if (requestCode == cancelId) {
            // Without a connection the user only gets a toast, and the share stays listed.
            if(!NetworkUtils.isConnected()){
                ToastUtils.showLong(getString(R.string.network_no_internet_connecting));
            }
            else {
                // selectedShare is read again in onNext after the response, so it must still hold
                // the long-pressed pair then.
                new DeleteRoundShare(selectedShare.key).request().subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<ApiResponse<Boolean>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                disposables.add(d);
                            }

                            @Override
                            public void onNext(ApiResponse<Boolean> response) {
                                // Only an explicit TRUE counts as success; false or null data
                                // takes the failure branch.
                                if(Boolean.TRUE.equals(response.data)) {
                                    ToastUtils.showLong(getString(R.string.cancel)
                                            + getString(R.string.share) + getString(R.string.success));

                                    // The share is dropped from all three collections, each by the
                                    // first matching round client id, so the row adapter, the
                                    // lookup list and the count stay in step.
                                    adapter.removeItem(selectedShare);
                                    for (Iterator<ParcelablePair> it=pairs.iterator();it.hasNext();) {
                                        ParcelablePair p = it.next();
                                        if (p.key.equals(selectedShare.key)) {
                                            it.remove();
                                            break;
                                        }
                                    }

                                    for (Iterator<AuthResult> it=shares.iterator();it.hasNext();) {
                                        AuthResult ar = it.next();
                                        if (ar.routeDataRoundClientId.equals(selectedShare.key)) {
                                            it.remove();
                                            break;
                                        }
                                    }

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            tv_tips.setText(getString(R.string.total_size_time, adapter.getDataSize()));
                                        }
                                    });

                                    // Clearing the selection means another withdrawal needs a
                                    // fresh long press.
                                    selectedShare=null;
                                    selectedPosition=0;
                                }
                                else{
                                    ToastUtils.showLong(getString(R.string.cancel)
                                            + getString(R.string.share) + getString(R.string.lost));
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log2.logException(e);
                                ToastUtils.showLong(getString(R.string.cancel)
                                        + getString(R.string.share) + getString(R.string.lost));
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        }
    }
}
