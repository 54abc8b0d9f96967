/*
 * Shows a paged list of Bookmark notifications from NotifyMsgService, using the inherited recycler
 * screen. initViews creates the service that loading, deletion and read marking use, so it must
 * run before any of them. onReloadData asks for a page with an empty token on refresh, or the
 * stored next-page token otherwise, and hands the result to the inherited loadCallback.
 * handlePageData then reports that page's bookmark ids as read. A confirmed long press deletes the
 * entry and, on success, refreshes from the first page.
 */
package com.soldelio.pocket.ui.message;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.base.PageResult;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.core.message.NotifyMsgAdapter;
import com.soldelio.pocket.network.ApiServices;
import com.soldelio.pocket.ui.base.activities.BaseRecyclerViewActivity;
import com.soldelio.pocket.util.IntentBuilder;
import com.soldelio.pocket.util.MaterialDialogs;
import com.soldelio.web.sdk.model.Bookmark;
import com.soldelio.web.sdk.service.NotifyMsgService;
import com.google.common.base.Function;
import com.google.common.collect.Lists;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 活动消息列表
 */

public class ActivityMessageActivity extends BaseRecyclerViewActivity {
    /**
     * Null until initViews assigns it; every request in this class goes through this instance.
     */
    NotifyMsgService notifyService;

    /**
     * Casts the row to Bookmark, so the adapter must hold Bookmark items; the returned true does
     * not wait for the dialog, and only its positive button sends the delete.
     */
    @Override public final boolean onItemLongClick(Object item) {
        final Bookmark notifyMsg = (Bookmark) item;
        MaterialDialogs.createDeleteDialog(getContext())
                .content(R.string.dialog_delete_content)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override public final void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        notifyService.notifyDelete(notifyMsg.bookmarkId)
                                .enqueue(new Callback<Void>() {
                                    @Override public final void onResponse(Call<Void> call,
                                            Response<Void> response) {
                                        // Only a successful response refreshes the list; a
                                        // non-success response shows nothing, and only a transport
                                        // failure reaches the toast below.
                                        if (response.isSuccessful()) {
                                            startRefreshing();
                                        }
                                    }

                                    @Override
                                    public final void onFailure(Call<Void> call, Throwable t) {
                                        ToastUtils.showLong(R.string.req_msg_failed);
                                    }
                                });
                    }
                }).show();
        return true;
    }

    public static void start(Context context) {
        // Fills the builder's context field, then setTarget names this class and the built intent
        // is started from the caller's context.
        IntentBuilder builder = new IntentBuilder();
        builder.context = context;
        context.startActivity(builder.setTarget(ActivityMessageActivity.class).intent);
    }

    @Override public final BaseRecyclerAdapter<Bookmark> createAdapter() {
        return new NotifyMsgAdapter(this);
    }

    @Override public final void initViews() {
        super.initViews();
        // Opaque light grey (alpha ff, RGB eeeeee) behind the rows.
        recyclerView.setBackgroundColor(Color.parseColor("#ffeeeeee"));
        titleBar.getCenterTextView().setText(R.string.text_activity_message);
        titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                onBackPressed();
            }
        });
        notifyService = ApiServices.createNotifyMsgService();
    }

    @Override public final void onReloadData() {
        super.onReloadData();
        // A refresh asks for the first page with an empty token; otherwise the token saved from
        // the previous page continues the list.
        String nextPageToken = refreshing ? "" : pageData.nextPageToken;
        notifyService.notifyMessages(nextPageToken).enqueue(loadCallback);
    }

    @Override public final void handlePageData(ApiResponse resp) {
        super.handlePageData(resp);
        // Runs when the new page has items or the list already holds some; in the second case an
        // empty page still sends a call with an empty id list.
        if (((PageResult) resp.data).items.size() > 0 || adapter.getItems().size() > 0) {
            // Guava's transform gives a lazy view that maps each Bookmark to its bookmarkId when
            // read.
            List<String> msgIds = Lists.transform(((PageResult) resp.data).items, new Function<Bookmark, String>() {
                @Override public final String apply(Bookmark input) {
                    return input.bookmarkId;
                }
            });
            // Both callbacks are empty, so the outcome of the read report never affects the
            // screen.
            notifyService.notifyTypedRead(msgIds).enqueue(new Callback<Void>() {
                @Override
                public final void onResponse(Call<Void> call, Response<Void> response) {

                }

                @Override public final void onFailure(Call<Void> call, Throwable t) {

                }
            });
        }
    }
}
