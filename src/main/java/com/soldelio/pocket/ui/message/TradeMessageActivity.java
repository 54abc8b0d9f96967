/*
 * Lists trade notifications as Bookmark rows fetched page by page with notifyTrade, relying on the
 * inherited recycler screen for paging state and loadCallback. initViews creates the
 * NotifyMsgService that every request in this class uses. Each page's bookmark ids are reported as
 * read with notifyRead rather than notifyTypedRead. Taps do nothing, and a confirmed long press
 * deletes the bookmark and refreshes from the first page when the server accepts.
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
import com.soldelio.pocket.core.message.TradeMessageAdapter;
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

public class TradeMessageActivity extends BaseRecyclerViewActivity {
    /**
     * Null until initViews assigns it.
     */
    NotifyMsgService notifyService;

    @Override
    public final boolean onItemLongClick(Object item) {
        // Casts to Bookmark, matching TradeMessageAdapter's item type; deletion is keyed on
        // bookmarkId.
        final Bookmark notifyMsg = (Bookmark) item;
        MaterialDialogs.createDeleteDialog(getContext())
                .content(R.string.dialog_delete_content)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public final void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Sent only when the positive dialog button is pressed; the method has
                        // already returned true by then.
                        notifyService.notifyDelete(notifyMsg.bookmarkId)
                                .enqueue(new Callback<Void>() {
                                    @Override
                                    public final void onResponse(Call<Void> call,
                                                                 Response<Void> response) {
                                        if (response.isSuccessful()) {
                                            startRefreshing();
                                        } else {
                                            // Rejected responses get the same failure toast as
                                            // transport errors; only success refreshes.
                                            ToastUtils.showLong(R.string.req_msg_failed);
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
        // The context goes into the builder field, setTarget names this screen, and the resulting
        // intent is started from the caller's context.
        IntentBuilder builder = new IntentBuilder();
        builder.context = context;
        context.startActivity(builder.setTarget(TradeMessageActivity.class).intent);
    }

    /**
     * Empty override without a super call, so tapping a trade row does nothing here.
     */
    @Override
    public final void onItemClick(Object item) {
    }

    @Override
    public final BaseRecyclerAdapter<Bookmark> createAdapter() {
        // The adapter renders Bookmark items, which is why onItemLongClick casts each row to
        // Bookmark.
        return new TradeMessageAdapter(getContext());
    }

    @Override public final void initViews() {
        super.initViews();
        // #ffeeeeee is opaque (alpha ff) light grey.
        recyclerView.setBackgroundColor(Color.parseColor("#ffeeeeee"));
        titleBar.getCenterTextView().setText(R.string.text_trade_message);
        titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                onBackPressed();
            }
        });
        notifyService = ApiServices.createNotifyMsgService();
    }

    @Override
    public final void onReloadData() {
        super.onReloadData();
        // Refreshing starts over with an empty token; loading more passes the nextPageToken kept
        // in pageData.
        String nextPageToken = refreshing ? "" : pageData.nextPageToken;
        notifyService.notifyTrade(nextPageToken).enqueue(loadCallback);
    }

    @Override
    public final void handlePageData(ApiResponse resp) {
        super.handlePageData(resp);
        // Skipped only if both the new page and the adapter are empty; otherwise the ids are sent,
        // possibly as an empty list.
        if (((PageResult) resp.data).items.size() > 0 || adapter.getItems().size() > 0) {
            // The list named types holds each item's bookmarkId, mapped lazily by Guava's
            // transform.
            List<String> types = Lists.transform(((PageResult) resp.data).items, new Function<Bookmark, String>() {
                @Override
                public final String apply(Bookmark input) {
                    return input.bookmarkId;
                }
            });

            // Uses notifyRead with bookmark ids; the result is ignored in both callbacks.
            notifyService.notifyRead(types).enqueue(new Callback<Void>() {
                @Override
                public final void onResponse(Call<Void> call, Response<Void> response) {

                }

                @Override
                public final void onFailure(Call<Void> call, Throwable t) {

                }
            });
        }
    }
}
