/*
 * Lists new-follower notifications as ChatMessage rows, loading pages from NotifyMsgService via
 * notifyFollows through the inherited recycler screen. initViews builds the service that every
 * later request uses, so loading and deletion depend on it having run. Each loaded page has its
 * message ids sent to notifyTypedRead. A confirmed long press deletes one message and, if the
 * server accepts, refreshes from the first page.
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
import com.soldelio.pocket.core.message.adapter.PraiseMessageAdapter;
import com.soldelio.pocket.network.ApiServices;
import com.soldelio.pocket.ui.base.activities.BaseRecyclerViewActivity;
import com.soldelio.pocket.util.IntentBuilder;
import com.soldelio.pocket.util.MaterialDialogs;
import com.soldelio.web.sdk.model.ChatMessage;
import com.soldelio.web.sdk.service.NotifyMsgService;
import com.google.common.base.Function;
import com.google.common.collect.Lists;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 新增粉丝通知
 */
public class NewFansMessageActivity extends BaseRecyclerViewActivity {
    /**
     * Assigned in initViews; null before that.
     */
    NotifyMsgService notifyService;

    /**
     * Items are cast to ChatMessage to match PraiseMessageAdapter's element type; the method
     * returns true at once, before the user answers the dialog.
     */
    @Override public final boolean onItemLongClick(Object item) {
        final ChatMessage chatMessage = (ChatMessage) item;
        MaterialDialogs.createDeleteDialog(getContext()).content(R.string.dialog_delete_content)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override public final void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Deletes by messageId; the list is refreshed only after the server
                        // reports success.
                        notifyService.notifyTypedDelete(chatMessage.messageId)
                                .enqueue(new Callback<Void>() {
                                    @Override public final void onResponse(Call<Void> call,
                                            Response<Void> response) {
                                        if (response.isSuccessful()) {
                                            startRefreshing();
                                        } else {
                                            // A non-success HTTP response and a failed call both
                                            // show the same failure toast.
                                            ToastUtils.showLong(R.string.req_msg_failed);
                                        }
                                    }

                                    @Override
                                    public final void onFailure(Call<Void> call, Throwable t) {
                                        ToastUtils.showLong(R.string.req_msg_failed);
                                    }
                                });
                    }
                })
                .show();
        return true;
    }

    public static void start(Context context) {
        IntentBuilder builder = new IntentBuilder();
        builder.context = context;
        context.startActivity(builder.setTarget(NewFansMessageActivity.class).intent);
    }

    @Override public final BaseRecyclerAdapter<ChatMessage> createAdapter() {
        // Reuses the adapter of the praise list, handing it this activity as the Context.
        return new PraiseMessageAdapter(this);
    }

    @Override public final void initViews() {
        super.initViews();
        recyclerView.setBackgroundColor(Color.parseColor("#ffeeeeee"));
        titleBar.getCenterTextView().setText(R.string.text_new_fans);
        titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                onBackPressed();
            }
        });
        notifyService = ApiServices.createNotifyMsgService();
    }

    @Override public final void initData() {
        // Only delegates to the base; no screen-specific data setup happens here.
        super.initData();
    }

    @Override public final void onReloadData() {
        super.onReloadData();
        // An empty token while refreshing restarts from the first page; otherwise
        // pageData.nextPageToken from the last response fetches the following page.
        String nextPageToken = refreshing ? "" : pageData.nextPageToken;
        notifyService.notifyFollows(nextPageToken).enqueue(loadCallback);
    }

    @Override public final void handlePageData(ApiResponse resp) {
        super.handlePageData(resp);
        // Skipped only when both the new page and the adapter are empty; if just the page is
        // empty, an empty id list is still sent.
        if (((PageResult) resp.data).items.size() > 0 || adapter.getItems().size() > 0) {
            // Lazy Guava view mapping each ChatMessage to its messageId.
            List<String> ids = Lists.transform(((PageResult) resp.data).items, new Function<ChatMessage, String>() {
                @Override public final String apply(ChatMessage input) {
                    return input.messageId;
                }
            });
            // Responses are ignored in both callbacks, so a failed read mark is neither retried
            // nor shown.
            notifyService.notifyTypedRead(ids).enqueue(new Callback<Void>() {
                @Override
                public final void onResponse(Call<Void> call, Response<Void> response) {

                }

                @Override public final void onFailure(Call<Void> call, Throwable t) {

                }
            });
        }
    }
}
