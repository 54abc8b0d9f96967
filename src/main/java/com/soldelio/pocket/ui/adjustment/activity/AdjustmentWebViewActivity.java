/*
 * Shows the result of an online adjustment calculation in a WebView, fed with data from the local
 * database. onCreate reads the Adjustment from the intent and picks a mode: station mode when
 * operator holds a comma-separated station id list, file mode when only attachmentPath is set. It
 * builds a SurveyBundle for that mode, adds the matching path to the service URL and loads it. The
 * WebViewClient intercepts requests to that same service whose URL contains either path. It sends
 * the bundle as a JSON POST through OkHttp with the stored Authorization header and returns the
 * service reply to the page.
 */
package com.soldelio.pocket.ui.adjustment.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.adjustment.AdjustConditionUtil;
import com.soldelio.pocket.core.adjustment.AdjustmentConverter;
import com.soldelio.pocket.core.route.station.SurveyStationHelper;
import com.soldelio.pocket.core.route.station.SurveyStationPointHelper;
import com.soldelio.pocket.core.sync.StationRecordConverter;
import com.soldelio.pocket.core.sync.TotalStationRecordHelper;
import com.soldelio.pocket.database.greendao.dao.AdjustConditionDao;
import com.soldelio.pocket.database.greendao.dao.SurveyStationDao;
import com.soldelio.pocket.database.greendao.dao.SurveyStationPointDao;
import com.soldelio.pocket.database.greendao.dao.TotalStationRecordEntityDao;
import com.soldelio.pocket.database.greendao.entity.AdjustCondition;
import com.soldelio.pocket.database.greendao.entity.Adjustment;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.database.greendao.entity.SurveyStationPoint;
import com.soldelio.pocket.database.greendao.entity.TotalStationRecordEntity;
import com.soldelio.pocket.ui.dialog.DialogFragmentActivity;
import com.soldelio.pocket.util.IntentBuilder;
import com.soldelio.pocket.util.JsonUtil;
import com.soldelio.web.api.EndpointHolder;
import com.soldelio.web.sdk.model2.StationRecord;
import com.soldelio.web.sdk.model.upload.AdjustmentCondition;
import com.soldelio.web.sdk.model.upload.RouteEntity;
import com.soldelio.web.sdk.model.upload.RoutePoint2;
import com.soldelio.web.sdk.model.upload.SurveyBundle;
import com.soldelio.web.sdk.model.upload.SurveyRecord;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class AdjustmentWebViewActivity extends DialogFragmentActivity {

    @BindView(R.id.webview_default)
    WebView webviewDefault;

    /**
     * onCreate sets at most one of these. Operator wins when both sources are present, and the
     * list that is set decides the request mode.
     */
    private List<String> stationIds;
    private List<String> fileIds;

    Context context;

    private SurveyStationDao surveyStationDao;
    private AdjustConditionDao adjustConditionDao;
    private SurveyStationPointDao surveyStationPointDao;
    private TotalStationRecordEntityDao totalStationRecordDao;

    private Adjustment adjustment;
    /**
     * Gets Authorization only when the shared endpoint has one; the interceptor copies just that
     * header onto its POST.
     */
    private Map<String, String> headers;
    /**
     * request is the JSON payload the interceptor posts, and url is the page address. Both are
     * fixed in onCreate before the page loads, and url also defines which host counts as the
     * service.
     */
    private SurveyBundle request = null;
    private String url;

    public static Intent newIntent(Context context, @NonNull Adjustment adjustment) {
        IntentBuilder builder = new IntentBuilder();
        builder.context = context;
        return builder.setTarget(AdjustmentWebViewActivity.class)
                .putParcelable("ADJUSTMENT", adjustment)
                .intent;
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_webview);
            ButterKnife.bind(this);
            context = this;

            setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(R.string.adjust_online);
                actionBar.setSubtitle(R.string.adjust_report);
                actionBar.setDisplayHomeAsUpEnabled(true);
            }

            adjustConditionDao = PocketHub.getEntityDao(context).adjustConditionDao;
            surveyStationDao = PocketHub.getEntityDao(context).surveyStationDao;
            surveyStationPointDao = PocketHub.getEntityDao(context).surveyStationPointDao;
            totalStationRecordDao = PocketHub.getEntityDao(context).totalStationRecordEntityDao;

            adjustment = getIntent().getParcelableExtra("ADJUSTMENT");
            // Example: an operator value of "a,b" gives station ids [a, b], while a lone
            // attachmentPath becomes a one-element file id list.
            if (adjustment.operator != null) {
                stationIds = Arrays.asList(adjustment.operator.split(","));
            } else if (adjustment.attachmentPath != null) {
                fileIds = Arrays.asList(adjustment.attachmentPath);
            }

            headers = new HashMap<>();
            if (EndpointHolder.endpoint != null && EndpointHolder.endpoint.getAuthorization() != null)
                headers.put("Authorization", EndpointHolder.endpoint.getAuthorization());
            headers.put("User-Agent", "PocketHub");
            url = "https://" + "api.survey.example" + "/adj_service/calc/adjustment";
            // The adjustment and its stored conditions, looked up by title, are converted up front
            // because both modes send them.
            RouteEntity remoteAdjustment = AdjustmentConverter.toRemote(adjustment);
            List<AdjustCondition> conditions = AdjustConditionUtil.queryList(adjustConditionDao, adjustment.title);
            List<AdjustmentCondition> remoteConditions = new ArrayList<>();
            for (AdjustCondition condition : conditions) {
                remoteConditions.add(AdjustConditionUtil.convertToRemote(condition));
            }
            // Station mode gathers the total station records, the stations and their points for
            // the selected ids, and converts each to its upload model.
            if (stationIds != null) {
                List<TotalStationRecordEntity> records = TotalStationRecordHelper.queryByStations(totalStationRecordDao, stationIds);
                // With no records, onCreate returns here, so the web view is never set up or
                // loaded and the screen stays blank.
                if (records.isEmpty()) return;
                List<SurveyRecord> surveyRecords = new ArrayList<>();
                for (TotalStationRecordEntity record : records) {
                    surveyRecords.add(StationRecordConverter.toUploadRequest(record));
                }
                List<SurveyStation> stations = SurveyStationHelper.findStationsByIdList(surveyStationDao, stationIds);
                List<StationRecord> webStations = new ArrayList<>();
                for (SurveyStation station : stations) {
                    webStations.add(SurveyStationHelper.toWebModel(station));
                }
                List<SurveyStationPoint> points = SurveyStationPointHelper.findPointsByIds(surveyStationPointDao, stationIds);
                List<RoutePoint2> webPoints = new ArrayList<>();
                for (SurveyStationPoint point : points) {
                    webPoints.add(SurveyStationPointHelper.toWebModel(point));
                }
                // This path suffix is what the interceptor matches on, so it must stay in step
                // with the contains checks there.
                url += "/request";
                SurveyBundle.Builder builder = SurveyBundle.newBuilder();
                builder.adjustment = remoteAdjustment;
                builder.records = surveyRecords;
                builder.conditions = remoteConditions;
                builder.stations = webStations;
                builder.points = webPoints;
                this.request = builder.build();
            } else if (fileIds != null) {
                url += "/adjust_file";
                SurveyBundle.Builder build = SurveyBundle.newBuilder();
                build.adjustment = remoteAdjustment;
                build.conditions = remoteConditions;
                this.request = build.build();
            }
            WebSettings settings = webviewDefault.getSettings();
            // JavaScript is enabled for the service page; the lint warning for this is suppressed
            // on the method.
            settings.setJavaScriptEnabled(true);
            settings.setSupportMultipleWindows(true);
            webviewDefault.setVerticalScrollBarEnabled(true);
            webviewDefault.setHorizontalScrollBarEnabled(true);
            webviewDefault.loadUrl(url);
            webviewDefault.setWebViewClient(new WebViewClient() {
                // One indeterminate progress dialog is shared by every page load: shown when a
                // page starts, dismissed when it finishes.
                MaterialDialog loadingDialog = new MaterialDialog.Builder(AdjustmentWebViewActivity.this)
                        .content(R.string.loading).progress(true, 0).build();

                @Override
                public final void onPageStarted(WebView view, String url, Bitmap favicon) {
                    loadingDialog.show();
                }

                @Override
                public final void onPageFinished(WebView view, String url) {
                    loadingDialog.dismiss();
                }

                @Override
                @SuppressLint("NewApi")
                public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                    // Only requests to the service's own scheme, host and port whose URL contains
                    // one of the two mode paths are replaced; everything else gets the default
                    // handling.
                    if (isServiceHost(request.getUrl())
                            && (request.getUrl().toString().contains("/adjust_file") || request.getUrl().toString().contains("/request"))) {
                        WebResourceResponse res = null;
                        Response response = null;
                        try {
                            OkHttpClient client = new OkHttpClient();
                            // Qualified with the activity because the method parameter named
                            // request hides the payload field.
                            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JsonUtil.toJson(AdjustmentWebViewActivity.this.request));
                            Request.Builder post = new Request.Builder()
                                    .url(request.getUrl().toString())
                                    .post(body);
                            if (headers.get("Authorization") != null)
                                post.addHeader("Authorization", headers.get("Authorization"));
                            response = client.newCall(post.build()).execute();
                            // Example: a reply typed text/html; charset=UTF-8 becomes MIME type
                            // text/html with encoding UTF-8; if no charset is given, utf-8 is
                            // assumed. The body stream is handed to the WebView unread.
                            MediaType type = response.body().contentType();
                            res = new WebResourceResponse(type.type() + "/" + type.subtype(),
                                    type.charset() != null ? type.charset().name() : "utf-8", response.body().byteStream());
                        } catch (Exception e) {
                            // On any failure the response is closed and null is returned, which
                            // lets the WebView fetch the URL itself.
                            if (response != null && response.body() != null) response.body().close();
                            return res;
                        }
                        return res;
                    }
                    return super.shouldInterceptRequest(view, request);
                }

                private boolean isServiceHost(Uri target) {
                    // Ports are compared as raw values, so an address with the default port
                    // written out (443) does not match one that omits it (-1).
                    Uri base = Uri.parse(AdjustmentWebViewActivity.this.url);
                    return target != null
                            && base.getScheme() != null && base.getScheme().equalsIgnoreCase(target.getScheme())
                            && base.getHost() != null && base.getHost().equalsIgnoreCase(target.getHost())
                            && base.getPort() == target.getPort();
                }
            });

        } catch (Exception e) {
            // Any setup failure, such as a missing ADJUSTMENT extra, is logged, and the activity
            // stays open without a loaded page.
            Log2.logException(e);
        }
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        // Only forwards to the parent.
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.fragment_pit_route, menu);
        // Returning true shows the inflated menu.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Home runs the normal back handling, then finishes the activity and consumes the item.
        if (itemId == android.R.id.home) {
            onBackPressed();
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
