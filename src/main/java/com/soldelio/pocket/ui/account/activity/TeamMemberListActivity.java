/*
 * Shows the paged members of a single team, whose id and name arrive as the intent extras "ID" and
 * "NAME". checkIntent reads both extras. The id is then sent with every list, delete and add
 * request, and the name becomes the title. onReloadData pages through teamMemberList with the same
 * empty-id or next-token rule as the other list screens. Delete asks for confirmation, then
 * removes the member and reloads from the top. Event code 180 carries a user to add. The add
 * request reloads the list on success and posts event 181 with a message string for every outcome.
 */
package com.soldelio.pocket.ui.account.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.base.callback.ItemActionListener2;
import com.soldelio.pocket.adapter.TeamMemberAdapter;
import com.soldelio.pocket.model.EventMessages;
import com.soldelio.pocket.model.EventPoster;
import com.soldelio.pocket.network.ApiServices;
import com.soldelio.pocket.ui.base.activities.BaseRecyclerViewActivity;
import com.soldelio.pocket.ui.search.activities.SearchActivity;
import com.soldelio.pocket.util.IntentBuilder;
import com.soldelio.pocket.util.MaterialDialogs;
import com.soldelio.pocket.widget.MenuDownloadView;
import com.soldelio.web.sdk.model2.UserProfile;
import com.soldelio.web.sdk.service.AuthService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TeamMemberListActivity extends BaseRecyclerViewActivity<UserProfile>
        implements ItemActionListener2 {

    /**
     * The extra keys "ID" and "NAME" must match the keys read back in checkIntent.
     */
    public static void start(Context context, String teamId, String teamName) {
        IntentBuilder builder = new IntentBuilder();
        builder.context = context;
        context.startActivity(builder.setTarget(TeamMemberListActivity.class)
                .putString("ID", teamId)
                .putString("NAME", teamName).intent);
    }

    /**
     * Set in checkIntent and sent with every AuthService call on this screen.
     */
    String teamId;
    private String teamName;

    AuthService authService;

    @Override
    public final boolean checkIntent(Bundle bundle) {

        // Both extras are read before the base check runs, and the base class alone decides the
        // return value.
        teamId = getIntentString("ID");
        teamName = getIntentString("NAME");

        return super.checkIntent(bundle);
    }

    @Override
    public final void initViews() {
        super.initViews();

        // Created before the title bar is set up, so it is ready before anything on this screen
        // can send a request.
        authService = ApiServices.createAuthService();

        MenuDownloadView menuDownload = new MenuDownloadView(activity);
        menuDownload.getIvDownload().setVisibility(View.GONE);
        menuDownload.getIvCreate().setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Opens SearchActivity with only a context; no team id is passed to it.
                SearchActivity.start(getContext());
            }
        });

        // Uses the name taken from the intent; the subtitle is hidden.
        titleBar.getCenterTextView().setText(teamName);
        titleBar.getCenterSubTextView().setVisibility(View.GONE);
        titleBar.setRightView(menuDownload);

        titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public final void onReloadData() {
        super.onReloadData();

        // an empty id starts again from the first page
        String lastId = refreshing ? "" : pageData.nextPageToken;

        // The page token comes first and the team id second in this call.
        authService.teamMemberList(lastId, teamId).enqueue(loadCallback);
    }

    @Override
    public final BaseRecyclerAdapter<UserProfile> createAdapter() {
        return new TeamMemberAdapter(activity, this);
    }

    public final void onItemLongClick(Object item, int position) {

    }

    @Override
    public final void onItemCopy(Object item) {

    }


    @Override
    public final void onItemDelete(Object item){
      // Declared final so that the callbacks below can capture it; its id is the member removed
      // from teamId.
      final UserProfile user = (UserProfile) item;
      MaterialDialogs.createDeleteDialog(getContext()).content(R.string.dialog_delete_content).onPositive(new MaterialDialog.SingleButtonCallback() {
        @Override
        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
          authService.deleteTeamMemberList(teamId, user.id).enqueue(new Callback<ApiResponse<Boolean>>() {
            @Override
            public void onResponse(Call<ApiResponse<Boolean>> call, Response<ApiResponse<Boolean>> response) {
              if (response.isSuccessful()) {
                // Here success is read from body().isSuccess(). When that is false, the body's own
                // message is shown, not the HTTP status message.
                if (response.body().isSuccess()) {
                  refreshing = true;
                  onReloadData();
                } else {
                  ToastUtils.showLong(response.body().message);
                }
              } else {
                ToastUtils.showLong(R.string.req_msg_failed);
              }
            }

            @Override
            public void onFailure(Call<ApiResponse<Boolean>> call, Throwable t) {
              // Every transport failure shows the same generic request-failed toast.
              ToastUtils.showLong(R.string.req_msg_failed);
            }
          });
        }
      }).show();
    }

    @Override
    public final void onItemEdit(Object item) {

    }

    @Override
    public final void onItemShare(Object item) {

    }

    public final void onItemDownload(Object item) {

    }

    @Override
    public final void onItemUpload(Object item) {

    }

    @Override
    public void onShowMessageEvent(EventMessages.CodeEvent codeEvent) {
        // Only code 180 is handled; any other event code is ignored by this switch.
        switch (codeEvent.code) {
            case 180:
                // The event data is cast to UserProfile from the model package, not the model2
                // type used by the list, and its userId field is what gets sent.
                com.soldelio.web.sdk.model.UserProfile user = (com.soldelio.web.sdk.model.UserProfile) codeEvent.data;
                authService.createTeamMember(teamId, user.userId).enqueue(new Callback<ApiResponse<Boolean>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<Boolean>> call, Response<ApiResponse<Boolean>> response) {
                        if (response.isSuccessful()) {
                            if (response.body().isSuccess()) {
                                refreshing = true;
                                onReloadData();
                                // In each branch, event 181 carries a text string: the success
                                // string here, the body's message when the server refuses, or
                                // req_msg_failed for HTTP or transport failures.
                                EventPoster.postTypedWithData(181, getString(R.string.success));
                            } else {
                                EventPoster.postTypedWithData(181, response.body().message);
                            }
                        } else {
                            EventPoster.postTypedWithData(181, getString(R.string.req_msg_failed));
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<Boolean>> call, Throwable t) {
                        EventPoster.postTypedWithData(181, getString(R.string.req_msg_failed));
                    }
                });
                break;


        }
    }


}
