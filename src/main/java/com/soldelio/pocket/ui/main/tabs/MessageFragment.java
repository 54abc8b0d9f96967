/*
 * Shows the unread count of each kind of notice, and lets a row open that kind's message list.
 * initViews creates the notify service and connects the swipe layout to onRefresh. onRefresh runs
 * on every resume and every pull, asks the server for the counts and writes each one into its
 * badge through showCount. A failed call only stops the spinner and logs the error. The row
 * methods start the matching message activity with this fragment's context.
 */
package com.soldelio.pocket.ui.main.tabs;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.fragment.MessageTitleFragment;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.network.ApiServices;
import com.soldelio.pocket.ui.message.ActivityMessageActivity;
import com.soldelio.pocket.ui.message.NewFansMessageActivity;
import com.soldelio.pocket.ui.message.PraiseMessageActivity;
import com.soldelio.pocket.ui.message.TradeMessageActivity;
import com.soldelio.web.sdk.model.UserStats;
import com.soldelio.web.sdk.service.NotifyMsgService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The messages page: one row per kind of notice with its unread count from the server
 * (notify/count); a row opens that kind's list. Pulling down, or coming back, reloads the counts.
 */
public class MessageFragment extends MessageTitleFragment implements OnRefreshListener {
    TextView tvCountTradeMsg;
    LinearLayout layoutTradeMsg;
    TextView tvCountActivityMsg;
    LinearLayout layoutActivityMsg;
    TextView tvCountChat;
    LinearLayout layoutMsgChat;
    TextView tvCountReply;
    LinearLayout layoutMsgComment;
    TextView tvCountPraise;
    LinearLayout layoutMsgPraise;
    TextView tvCountFans;
    LinearLayout layoutMsgFans;
    LinearLayout swipeTarget;
    SwipeToLoadLayout swipeToLoadLayout;
    ImageView ivRefresh;

    /**
     * onRefresh dereferences this service, so initViews must have set it before the first refresh.
     */
    private NotifyMsgService notifyService;

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        titleBar.getCenterTextView().setText(R.string.title_user_message);
        notifyService = ApiServices.createNotifyMsgService();
        swipeToLoadLayout.setOnRefreshListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume picks up counts that changed while another screen, such as one
        // of the message lists, was in front.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // enqueue runs the request in the background. On Android, Retrofit delivers the callbacks
        // on the main thread, which is why they can touch views directly.
        notifyService.notifyCount().enqueue(new Callback<UserStats>() {
            @Override
            public void onResponse(Call<UserStats> call, Response<UserStats> response) {
                // The spinner is stopped before the body is checked, so an error status or an
                // empty body never leaves it turning.
                swipeToLoadLayout.setRefreshing(false);
                UserStats stats = response.body();
                // A failed status or a missing body keeps the counts already on screen.
                if (!response.isSuccessful() || stats == null) return;
                showCount(tvCountTradeMsg, stats.countTradeMsg);
                showCount(tvCountActivityMsg, stats.countActivityMsg);
                showCount(tvCountChat, stats.countChat);
                showCount(tvCountReply, stats.countReply);
                showCount(tvCountPraise, stats.countPraise);
                showCount(tvCountFans, stats.countFans);
            }

            @Override
            public void onFailure(Call<UserStats> call, Throwable t) {
                swipeToLoadLayout.setRefreshing(false);
                Log2.logException(t);
            }
        });
    }

    /** A count shows only while there is something unread. */
    private static void showCount(TextView view, Integer count) {
        // A null count hides the badge and clears its text, 0 hides the badge but sets "0", and 7
        // shows "7".
        view.setVisibility(count != null && count > 0 ? View.VISIBLE : View.GONE);
        view.setText(count == null ? "" : String.valueOf(count));
    }

    /**
     * Each row method opens its list screen with the fragment's context.
     */
    void layoutTradeMsg() {
        TradeMessageActivity.start(getContext());
    }

    void layoutActivityMsg() {
        ActivityMessageActivity.start(getContext());
    }

    /** The program has no chat screen; the row only shows its count. */
    void layoutMsgChat() {
    }

    /** The program has no comment list; the row only shows its count. */
    void layoutMsgComment() {
    }

    void layoutMsgPraise() {
        PraiseMessageActivity.start(getContext());
    }

    void layoutMsgFans() {
        NewFansMessageActivity.start(getContext());
    }
}
