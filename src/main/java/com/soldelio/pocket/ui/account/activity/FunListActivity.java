/*
 * Lists the functions the signed-in user owns as TagValue rows and lets the user sync them from
 * the server or open one as a product. A sync, started by the title-bar button or by onReloadData
 * when online, runs FunctionRequest on an IO thread, stores the result through SettingsStore and
 * hands the list to the base recycler view on the main thread. Offline reloads show the last
 * stored list instead. Tapping a row resolves its value to a product id through ShopService and
 * opens ProductActivity, and onDestroy disposes a sync that is still running.
 */
package com.soldelio.pocket.ui.account.activity;

import io.reactivex.Observer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.R;
import com.soldelio.pocket.account.AccountHelper;
import com.soldelio.pocket.account.SettingsStore;
import com.soldelio.pocket.adapter.FunAdapter;
import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.base.data.ListHelper;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.network.ApiServices;
import com.soldelio.pocket.ui.base.activities.BaseRecyclerViewDBActivity;
import com.soldelio.pocket.ui.shop.ProductActivity;
import com.soldelio.pocket.util.IntentBuilder;
import com.soldelio.pocket.widget.MenuSyncView;
import com.soldelio.web.sdk.auth.FunctionRequest;
import com.soldelio.web.sdk.model2.TagList;
import com.soldelio.web.sdk.model2.TagValue;
import com.soldelio.web.sdk.service.ShopService;
import com.google.common.collect.Lists;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FunListActivity extends BaseRecyclerViewDBActivity<TagValue> implements
        FunAdapter.FunItemListener {
    private ShopService shopService;
    /**
     * Handle of the most recent sync subscription, set in onSubscribe and disposed in onDestroy.
     */
    private io.reactivex.disposables.Disposable syncDisposable;

    public static void start(Context context) {
        IntentBuilder builder = new IntentBuilder();
        builder.context = context;
        context.startActivity(builder
                .setTarget(FunListActivity.class)
                .intent);
    }

    @Override
    public final void initViews() {
        super.initViews();

        // Created here, before any row can be tapped, because onItemClick depends on it.
        shopService = ApiServices.createShopService();

        MenuSyncView view = new MenuSyncView(activity);
        view.getIvSync().setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                syncFunctions();
            }
        });

        setTitleText(getString(R.string.title_fun_list));
        titleBar.setRightView(view);
        titleBar.getCenterSubTextView().setText("点击右侧同步我的功能");
        titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                onBackPressed();
            }
        });

        // Being offline only produces a warning here; the list itself is filled by onReloadData,
        // which falls back to stored settings.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showLong("网络连接不可用，无法显示用户拥有的最新功能列表");
        }
    }

    /**
     * Results are observed on the main thread, so the callbacks can update the adapter and the
     * title directly.
     */
    @SuppressLint("CheckResult")
    private void syncFunctions() {
        new FunctionRequest()
                .fetch()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onNext(Object o) {
                        // The observer is raw, so each item is cast to ApiResponse<TagList>; an
                        // item of another type would throw ClassCastException.
                        ApiResponse<TagList> apiResponse = (ApiResponse<TagList>) o;
                        if (apiResponse.isSuccess()) {
                            // The whole response data is stored before the list is checked, so
                            // stored settings are updated even when the list is null, and in that
                            // case the displayed rows are left as they were.
                            SettingsStore.saveSettings(apiResponse.data);
                            if (apiResponse.data != null && apiResponse.data.list != null) {
                                List<TagValue> tagList = apiResponse.data.list;
                                if (tagList == null) {
                                    tagList = Lists.newArrayList();
                                }
                                // Every path that calls handlePageData sets refreshing first and
                                // calls updateTitleCount afterwards, the same order onReloadData
                                // uses.
                                refreshing = true;
                                handlePageData(ListHelper.toPageData(tagList));
                                updateTitleCount();
                            }
                        } else {
                            // A server-side failure clears the displayed list instead of keeping
                            // the previous rows, and stored settings are not touched.
                            refreshing = true;
                            handlePageData(ListHelper.toPageData(Lists.newArrayList()));
                            updateTitleCount();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parsing errors also clear the list, after a toast.
                        ToastUtils.showLong(R.string.req_msg_failed);
                        refreshing = true;
                        handlePageData(ListHelper.toPageData(Lists.newArrayList()));
                        updateTitleCount();
                    }

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        syncDisposable = d;
                    }
                });
    }

    @Override
    public void onDestroy() {
        if (syncDisposable != null) {
            syncDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * A logged-out user only gets a toast, and the list is left unchanged. An online reload syncs
     * from the server; an offline one uses the list in SettingsStore, with null treated as empty.
     * Exceptions are logged and otherwise swallowed.
     */
    @Override
    public final void onReloadData() {
        try {
            refreshing = true;
            if (!AccountHelper.isLoggedIn()) {
                ToastUtils.showLong(getString(R.string.login) + getString(R.string.exception));
                return;
            }

            if (NetworkUtils.isConnected()) {
                syncFunctions();
            } else {
                List<TagValue> tagList = SettingsStore.getSettings().list;
                if (tagList == null) {
                    tagList = Lists.newArrayList();
                }
                handlePageData(ListHelper.toPageData(tagList));
                updateTitleCount();
            }
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    @Override
    public final BaseRecyclerAdapter<TagValue> createAdapter() {
        // Passes this activity as the item listener, so row taps arrive in onItemClick.
        return new FunAdapter(activity, this);
    }

    @Override
    public final void onItemClick(TagValue value) {
        // The first argument is a fixed value and the second is the tapped row's value; the
        // response data is used as a product id.
        shopService.queryByGoodsSN("000000", value.value)
                .enqueue(new Callback<ApiResponse<String>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<String>> call, Response<ApiResponse<String>> response) {
                        if (response.isSuccessful()) {
                            ApiResponse<String> body = response.body();
                            if (body.isSuccess()) {
                                String id = body.data;
                                // The string "-1" is treated as having no product to open, so a
                                // toast is shown and the list stays open.
                                if ("-1".equals(id)) {
                                    ToastUtils.showLong("功能已下架，请联系管理员");
                                } else {
                                    ProductActivity.start(activity, id);
                                    // The list closes once the product screen has been started.
                                    finish();
                                }
                            } else {
                                ToastUtils.showLong(R.string.req_msg_failed);
                            }
                        } else {
                            ToastUtils.showLong(R.string.req_msg_failed);
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<String>> call, Throwable t) {
                        // HTTP errors, unsuccessful bodies and transport failures all end in the
                        // same toast.
                        ToastUtils.showLong(R.string.req_msg_failed);
                    }
                });
    }
}
