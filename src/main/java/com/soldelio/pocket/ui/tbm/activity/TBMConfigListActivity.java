/*
 * Lists TBM configs in a paged recycler view fed by a Retrofit service, and gives the title bar a
 * create button that posts a fixed config. initWidget sets up the title bar and the shared
 * ApiClient, then creates the service that requestData and the create button both use, so it must
 * run before either of them. requestData sends the next-page token, or an empty one while
 * searching, and the inherited callback receives the results. Coming back from a launched screen
 * with RESULT_OK and the matching request code triggers a reload.
 */
package com.soldelio.pocket.ui.tbm.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.R;
import com.soldelio.pocket.network.ApiClient;
import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.base.adapter.BaseListAdapter;
import com.soldelio.pocket.base.adapter.EventSubscriber;
import com.soldelio.pocket.common.log.ErrorReporter;
import com.soldelio.pocket.entity.TBMConfig;
import com.soldelio.pocket.model.lang.LocalizedStrings;
import com.soldelio.pocket.model.event.MessageEvent;
import com.soldelio.pocket.ui.base.activities.BaseRecyclerViewActivity;
import com.soldelio.pocket.ui.tbm.adapter.TBMConfigAdapter;
import com.soldelio.pocket.util.IntentBuilder;
import com.soldelio.pocket.widget.MenuCreateView;
import com.soldelio.web.sdk.service.TBMService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TBMConfigListActivity extends BaseRecyclerViewActivity<TBMConfig> implements EventSubscriber{


    /**
     * Starts this activity from any context through IntentBuilder, with no extras.
     */
    public static void start(Context context) {
        IntentBuilder builder = new IntentBuilder();
        builder.context = context;
        context.startActivity(builder.setClass(TBMConfigListActivity.class).intent);
    }

    @Override
    public final void initData() {
        super.initData();
    }

    @Override
    public final void initWidget() {
        super.initWidget();
        setTitleText(LocalizedStrings.get("dgcl_dwcl"));

        // Only the create icon stays visible in the right-side menu; more and upload are hidden.
        MenuCreateView menuCreateView = new MenuCreateView(context);
        menuCreateView.getIvMore().setVisibility(View.GONE);
        menuCreateView.getIvUpload().setVisibility(View.GONE);
        menuCreateView.getIvCreate().setVisibility(View.VISIBLE);
        menuCreateView.getIvCreate().setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                TBMConfig config = new TBMConfig();
                config.configId = "92839427";
                config.type = 1;
                config.ownerId = "723984729083";
                config.sourceId = "87298374923";
                // The call runs asynchronously. A toast appears only when the HTTP status is
                // successful and the response envelope also reports success; any other response
                // shows nothing.
                service.postConfig(config).enqueue(new Callback<ApiResponse<Boolean>>() {
                    @Override
                    public final void onResponse(Call<ApiResponse<Boolean>> call, Response<ApiResponse<Boolean>> response) {
                        if (response.isSuccessful() && response.body().isSuccess()) {
                            ToastUtils.showLong("87877");
                        }
                    }

                    @Override
                    public final void onFailure(Call<ApiResponse<Boolean>> call, Throwable t) {
                        // Network or conversion failures show the generic request-failed message.
                        ToastUtils.showLong(R.string.req_msg_failed);
                    }
                });
            }
        });
        titleBar.setRightView(menuCreateView);

        TextView textView = titleBar.getCenterTextView();

        textView.setText(title);
        titleBar.getCenterSubTextView().setVisibility(View.GONE);
        titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                onBackPressed();
            }
        });

        // serverUrl is an instance field set at construction, so it already holds its value here
        // even though it is declared at the end of the class.
        String url = this.serverUrl;
        if (ApiClient.instance == null) {
            ApiClient.instance = new ApiClient(url);
        }
        // reuse the shared client unless its host differs from the server url
        if (!url.equals(ApiClient.instance.retrofit.baseUrl().host())) {
            ApiClient.instance = new ApiClient(url);
        }
        // The service is rebuilt from whichever shared client is left after the checks above, so
        // the field is replaced on each initWidget call.
        service = ApiClient.instance.retrofit.create(TBMService.class);

    }

    @Override
    public final void requestData() {
        try {
            // A search request sends an empty token in place of the stored next-page token.
            String q = searching ? "" : pageBean.nextPageToken;

            service.getConfigList(q).enqueue(callback);
        } catch (Exception ex) {
            ErrorReporter.report(ex);
        }
    }

    /**
     * Set in initWidget and shared by requestData and the create click handler.
     */
    TBMService service;

    @Override
    public final BaseListAdapter<TBMConfig> getRecyclerAdapter() {
        return new TBMConfigAdapter(context, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads only for this request code with RESULT_OK; super is not called.
        if (resultCode == RESULT_OK && requestCode == 169) {
            requestData();
        }
    }

    @Override
    public void onShowMessageEvent(MessageEvent message) {

    }

    @Override
    public final void onItemClick(Object obj, int count) {

    }

    @Override
    public final void onItemEdit(Object obj) {

    }

    @Override
    public final void onItemDelete(Object obj) {

    }

    @Override
    public final void onItemShare(Object obj) {

    }

    @Override
    public final void onItemUpload(Object obj) {

    }

    @Override
    public final void onItemDownload(Object obj) {

    }

    @Override
    public final void onItemDetail(Object obj) {

    }


    private String serverUrl = "http://192.168.1.69:1119";
}
