/*
 * Lists user profiles that match the current SearchActivity query. onQueryChanged stores the text,
 * clears the list, cancels any in-flight request and starts a refresh. The refresh reaches
 * loadData, which sends authService.queryUser paged by nextPageToken and passes the answer to the
 * base class's responseCallback. The fields searching, queryText and pendingCall are shared by
 * these steps; a callback counts only when its call is still pendingCall. handleResponse posts a
 * chosen profile as an event with code 180.
 */
package com.soldelio.pocket.ui.search.user;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.base.PageResult;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.base.fragment.BaseRecyclerFragment2;
import com.soldelio.pocket.model.EventPoster;
import com.soldelio.pocket.network.ApiServices;
import com.soldelio.pocket.ui.search.activities.SearchActivity;
import com.soldelio.pocket.ui.search.adapters.OnItemClickListener;
import com.soldelio.pocket.ui.search.adapters.TeamUserAdapter;
import com.soldelio.web.sdk.model.UserProfile;
import com.soldelio.web.sdk.service.AuthService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class UserSearchFragment extends BaseRecyclerFragment2<UserProfile> implements
        SearchActivity.QueryListener, OnItemClickListener {

    private boolean searching = false;

    private String queryText;

    private AuthService authService;

    /**
     * Holds the latest request; callbacks compare against it by identity to tell current answers
     * from stale ones.
     */
    private Call<ApiResponse<PageResult<UserProfile>>> pendingCall;

    @Override
    public final void handleResponse(Object object) {
        // A non-UserProfile argument throws ClassCastException; null passes through to the event.
        UserProfile userProfile = (UserProfile) object;
        EventPoster.postCodeWithData(180, userProfile);
    }

    public static Fragment newInstance(int type) {
        UserSearchFragment fragment = new UserSearchFragment();
        fragment.type = type;
        return fragment;
    }

    private int type = 0;

    @Override
    public final BaseRecyclerAdapter<UserProfile> createAdapter() {
        return new TeamUserAdapter(getContext(), this);
    }

    @Override
    public final void initViews(View view) {
        super.initViews(view);

        // loadData uses authService once a query is set, so initViews has to run before the first
        // search.
        authService = ApiServices.createAuthService();
    }

    @Override
    public final void loadData() {
        super.loadData();
        // A null or empty query sends nothing and only stops the refresh spinner.
        if (TextUtils.isEmpty(queryText)) {
            swipeLayout.setRefreshing(false);
            return;
        }
        if (searching) return;
        // One request at a time: the guard holds until its answer or failure arrives.
        searching = true;

        // A refresh starts from the first page; otherwise continue from the next page token.
        String context = refreshing ? "" : pageData.nextPageToken;
        pendingCall = authService.queryUser(context, queryText);
        pendingCall.enqueue(new Callback<ApiResponse<PageResult<UserProfile>>>() {
            @Override
            public void onResponse(Call<ApiResponse<PageResult<UserProfile>>> call, Response<ApiResponse<PageResult<UserProfile>>> response) {
                // After onQueryChanged cancels or replaces a call, its late answer returns here
                // without resetting searching, so the newer request keeps its guard.
                if (call != pendingCall) return;
                searching = false;
                responseCallback.onResponse(call, response);
            }

            @Override
            public void onFailure(Call<ApiResponse<PageResult<UserProfile>>> call, Throwable t) {
                // Retrofit reports a cancelled call through onFailure, so this check also stops a
                // cancel from reaching responseCallback as an error.
                if (call != pendingCall) return;
                searching = false;
                responseCallback.onFailure(call, t);
            }
        });
    }



    @Override
    public final void onQueryChanged(String query) {
        // Repeating the same text, say "ann" then "ann", does nothing and keeps the current
        // results.
        if (queryText != null && queryText.equals(query)) return;
        queryText = query;
        // Before the views exist, only the query is stored; a later loadData picks it up.
        if (recyclerView == null) return;
        adapter.clear();
        // The last query's request is dropped so its answer is ignored, and a new query is sent.
        if (pendingCall != null) pendingCall.cancel();
        pendingCall = null;
        // Cleared so the load started by onRefresh is not blocked by the request just cancelled.
        searching = false;
        swipeLayout.setRefreshing(true);
        onRefresh();
    }

    @Override
    public final boolean isCacheEnabled() {
        return false;
    }

    @Override
    public final boolean isCacheFirst() {
        return false;
    }
}
