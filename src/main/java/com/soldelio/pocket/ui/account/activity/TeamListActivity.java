/*
 * Shows a paged list of teams for management, with create, open, edit and delete actions. Paging
 * works as in the other list screens: onReloadData sends either an empty id or
 * pageData.nextPageToken to AuthService.teamList, and the inherited loadCallback takes the result.
 * Tapping a team opens TeamMemberListActivity, and edit opens CreateTeamActivity in edit mode.
 * Delete first asks for confirmation, then calls deleteTeamList and reloads from the first page
 * when the server returns true. RESULT_OK for request code 114 or 137 reloads the list and posts
 * typed event 184.
 */
package com.soldelio.pocket.ui.account.activity;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.base.callback.ItemActionListener2;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.adapter.TeamAdapter;
import com.soldelio.pocket.model.EventPoster;
import com.soldelio.pocket.network.ApiServices;
import com.soldelio.pocket.ui.base.activities.BaseRecyclerViewActivity;
import com.soldelio.pocket.util.IntentBuilder;
import com.soldelio.pocket.util.MaterialDialogs;
import com.soldelio.pocket.widget.MenuDownloadView;
import com.soldelio.web.sdk.model2.RangeEntry;
import com.soldelio.web.sdk.service.AuthService;
import com.google.common.base.Strings;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TeamListActivity extends BaseRecyclerViewActivity
        implements ItemActionListener2 {

    public static void start(Context context) {
        IntentBuilder builder = new IntentBuilder();
        builder.context = context;
        context.startActivity(builder.setTarget(TeamListActivity.class).intent);
    }

    AuthService authService;

    @Override
    public final void initViews() {
        super.initViews();
        // Wires the create icon to CreateTeamActivity and hides the download icon, the reverse of
        // the joined-teams screen.
        MenuDownloadView menuDownload = new MenuDownloadView(activity);
        menuDownload.getIvCreate().setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                CreateTeamActivity.start(activity);
            }
        });
        menuDownload.getIvDownload().setVisibility(View.GONE);
        titleBar.setRightView(menuDownload);

        titleBar.getCenterTextView().setText(getString(R.string.title_team_manage));
        titleBar.getCenterSubTextView().setVisibility(View.GONE);
        titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                onBackPressed();
            }
        });
        // onReloadData and onItemDelete both use this service, so initViews must have run before
        // either of them.
        authService = ApiServices.createAuthService();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            // Both request codes share one handler.
            case 114:
            case 137:
                refreshing = true;
                onReloadData();
                // The reload is only queued with enqueue, so event 184 is posted before the new
                // page arrives.
                EventPoster.postTyped(184);
                break;
        }
    }

    @Override
    public final void onReloadData() {
        super.onReloadData();

        // an empty id starts again from the first page
        String lastId = refreshing ? "" : pageData.nextPageToken;

        authService.teamList(lastId).enqueue(loadCallback);
    }

    @Override
    public final BaseRecyclerAdapter<RangeEntry> createAdapter() {
        // The activity is declared with a raw type, but the adapter is typed to RangeEntry, which
        // the casts in the item handlers rely on.
        return new TeamAdapter(activity, this);
    }

    @Override
    public final void onItemClick(Object item) {
        RangeEntry team = (RangeEntry) item;
        // nullToEmpty turns a null team name into "", so the member screen receives a string to
        // use as its title instead of null.
        TeamMemberListActivity.start(activity, team.key, Strings.nullToEmpty(team.name));
    }

    /**
     * Long press, copy, share, download and upload have empty bodies here; only click, edit and
     * delete act.
     */
    public final void onItemLongClick(Object item, int position) {

    }

    @Override
    public final void onItemCopy(Object item) {

    }

    @Override
    public final void onItemDelete(Object item){
      // Declared final so that the anonymous dialog and network callbacks can capture it.
      final RangeEntry team = (RangeEntry) item;
      // The delete request is sent only from the positive button; dismissing the dialog sends
      // nothing.
      MaterialDialogs.createDeleteDialog(getContext()).content(R.string.dialog_delete_content).onPositive(new MaterialDialog.SingleButtonCallback() {
        @Override
        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
          authService.deleteTeamList(team.key).enqueue(new Callback<ApiResponse<Boolean>>() {
            @Override
            public void onResponse(Call<ApiResponse<Boolean>> call, Response<ApiResponse<Boolean>> response) {
              // Any exception while reading the response, such as a null body or null data, is
              // caught, shown as the generic failure toast and logged.
              try {
                if (response.isSuccessful()) {
                  // When data is true, the list reloads from the first page. When it is false, the
                  // toast shows response.message(), the HTTP status message, not a message from
                  // the response body.
                  if (response.body().data.booleanValue()) {
                    refreshing = true;
                    onReloadData();
                  } else {
                    ToastUtils.showLong(response.message());
                  }
                } else {
                  ToastUtils.showLong(R.string.req_msg_failed);
                }
              } catch (Exception e) {
                ToastUtils.showLong(R.string.req_msg_failed);
                Log2.logException(e);
              }
            }

            @Override
            public void onFailure(Call<ApiResponse<Boolean>> call, Throwable t) {
              // Transport failures show the operate_create_lost string and log the throwable.
              ToastUtils.showLong(R.string.operate_create_lost);
              Log2.logException(t);
            }
          });
        }
      }).show();
    }

    @Override
    public final void onItemShare(Object item) {

    }

    @Override
    public final void onItemEdit(Object item){
      RangeEntry team = (RangeEntry) item;
      // Only the team key is passed; CreateTeamActivity.startEdit is given nothing else about the
      // team.
      CreateTeamActivity.startEdit(activity, team.key);
    }

    public final void onItemDownload(Object item) {

    }

    @Override
    public final void onItemUpload(Object item) {

    }

}
