/*
 * Shows praise notifications as ChatMessage rows loaded through NotifyMsgService's notifyPraise,
 * using the paging and loadCallback of the inherited recycler screen. The service is created in
 * initViews and is used afterwards by loading, deletion and read marking. After each page arrives,
 * its message ids are reported through notifyTypedRead. Tapping a row opens the sender's home
 * page, and a confirmed long press deletes the message, refreshing the list on success.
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
import com.soldelio.pocket.ui.user.activities.OtherUserHomeActivity;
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
 * 点赞消息列表
 */

public class PraiseMessageActivity extends BaseRecyclerViewActivity {
    /**
     * Stays null until initViews runs.
     */
    NotifyMsgService notifyService;

    @Override
    public final void onItemClick(Object item) {
        // Rows are ChatMessage objects; their userId selects which user's home page
        // OtherUserHomeActivity.start opens.
        ChatMessage message = (ChatMessage) item;
        OtherUserHomeActivity.start(getContext(), message.userId);
    }

    /**
     * The long press is reported as handled by returning true immediately, while the dialog stays
     * open; nothing is deleted unless the positive button is pressed.
     */
    @Override public final boolean onItemLongClick(Object item) {
        final ChatMessage chatMessage = (ChatMessage) item;

        MaterialDialogs.createDeleteDialog(getContext())
                .content(R.string.dialog_delete_content)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override public final void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The delete uses messageId, unlike the Bookmark lists, which delete by
                        // bookmarkId.
                        notifyService.notifyTypedDelete(chatMessage.messageId)
                                .enqueue(new Callback<Void>() {
                                    @Override public final void onResponse(Call<Void> call,
                                            Response<Void> response) {
                                        if (response.isSuccessful()) {
                                            startRefreshing();
                                        } else {
                                            // A rejected response and a failed call both end in
                                            // the same failure toast, and the list is left as it
                                            // was.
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
        context.startActivity(builder.setTarget(PraiseMessageActivity.class).intent);
    }

    @Override public final void initViews() {
        super.initViews();
        // Opaque light grey behind the list (alpha ff, RGB eeeeee).
        recyclerView.setBackgroundColor(Color.parseColor("#ffeeeeee"));
        titleBar.getCenterTextView().setText(R.string.mesaage_praise);
        titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                onBackPressed();
            }
        });
        notifyService = ApiServices.createNotifyMsgService();
    }

    @Override public final void onReloadData() {
        super.onReloadData();
        // While refreshing, the token is empty so the first page is loaded; otherwise the stored
        // next-page token pages onward.
        String next = refreshing ? "" : pageData.nextPageToken;
        notifyService.notifyPraise(next).enqueue(loadCallback);
    }

    @Override public final BaseRecyclerAdapter<ChatMessage> createAdapter() {
        // Created with getContext() rather than this, unlike the new-fans screen, which builds the
        // same adapter type.
        return new PraiseMessageAdapter(getContext());
    }

    @Override public final void handlePageData(ApiResponse resp) {
        super.handlePageData(resp);
        // Sends the read report when either the page or the current list has items, so a page with
        // no items still sends an empty id list if rows are already shown.
        if (((PageResult) resp.data).items.size() > 0 || adapter.getItems().size() > 0) {
            List<String> ids = Lists.transform(((PageResult) resp.data).items, new Function<ChatMessage, String>() {
                @Override public final String apply(ChatMessage input) {
                    return input.messageId;
                }
            });
            // Fire-and-forget: neither callback does anything with the result.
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
