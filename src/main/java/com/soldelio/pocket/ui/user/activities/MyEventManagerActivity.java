/*
 * Lists the events the current user has applied to, using the paging and refresh flow of
 * BaseRecyclerViewActivity. Each reload requests one page from EventService with a page marker and
 * hands the response to the base class's loadCallback. Tapping an event asks for confirmation and
 * then sends deleteApply for that event. On success the list restarts from the first page, so the
 * cancelled application drops out of it. An error response and a network failure both show the
 * same failure toast.
 */
package com.soldelio.pocket.ui.user.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.core.remote.EventInfo;
import com.soldelio.pocket.network.ApiServices;
import com.soldelio.pocket.ui.base.activities.BaseRecyclerViewActivity;
import com.soldelio.pocket.ui.event.EventListAdapter;
import com.soldelio.pocket.util.AlertDialogs;
import com.soldelio.web.sdk.service.EventService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyEventManagerActivity extends BaseRecyclerViewActivity {

    private EventService eventService;

    @Override
    public void initViews() {
        super.initViews();
        titleBar.getCenterTextView().setText(R.string.actionbar_title_my_event);
        titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onReloadData() {
        super.onReloadData();

        // The service is created on the first reload and kept for later pages. The delete handler
        // in createAdapter reuses this same instance.
        if (eventService == null) {
            eventService = ApiServices.createEventService();
        }

        // During a refresh an empty marker asks for the list from the start. Otherwise the token
        // saved from the previous page continues the list where it stopped.
        String marker = refreshing ? "" : pageData.nextPageToken;
        eventService.getEventApplyList(marker).enqueue(loadCallback);
    }

    public void onDataLoaded(Object data) {

    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public BaseRecyclerAdapter<EventInfo> createAdapter() {
        return new EventListAdapter(getContext(), new EventListAdapter.EventClickListener() {
            @Override
            public void onEventClick(final EventInfo event) {
                // The dialog shows a title and a cancel-application message. The request is sent
                // only when the positive button is pressed.
                AlertDialogs.createDialogBuilderFromResIds(getContext(), R.string.dialog_title, R.string.event_apply_cancel)
                        .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                eventService.deleteApply(event.id)
                                        .enqueue(new Callback<Void>() {
                                            @Override
                                            public void onResponse(Call<Void> call, Response<Void> response) {
                                                // A 2xx response triggers startRefreshing, which
                                                // reloads through onReloadData with refreshing set.
                                                // Any other status shows the failure toast and
                                                // leaves the list unchanged.
                                                if (response.isSuccessful()) {
                                                    startRefreshing();
                                                } else {
                                                    ToastUtils.showLong(R.string.req_msg_failed);
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<Void> call, Throwable t) {
                                                ToastUtils.showLong(R.string.req_msg_failed);
                                            }
                                        });
                            }
                        }).setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                    // The negative button does nothing beyond the dialog's default dismissal, so
                    // the application is kept.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
    }
}
