/*
 * Shows one team-name form that either creates a new team or renames an existing one, chosen by
 * the EDIT extra that start or startEdit put in the launching intent. checkIntent reads that
 * extra, plus the team ID when editing, and creates the AuthService that initViews later uses. In
 * edit mode initViews first fetches the team to prefill the name. The submit button validates the
 * trimmed name and the network, then calls createTeam or updateTeam with the stored description
 * and shows a loading indicator until the callback runs. On acceptance the activity returns
 * RESULT_OK to its caller and finishes; otherwise it stays open and shows a toast.
 */
package com.soldelio.pocket.ui.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.network.ApiServices;
import com.soldelio.pocket.ui.base.activities.BaseInputActivity;
import com.soldelio.pocket.util.DelayUtils;
import com.soldelio.pocket.util.IntentBuilder;
import com.soldelio.web.sdk.model2.RangeEntry;
import com.soldelio.web.sdk.service.AuthService;
import com.google.common.base.Strings;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateTeamActivity extends BaseInputActivity {
    private TextView btnSubmit;
    private EditText mEtTeamName;
    private AuthService authService;
    /**
     * Set once in checkIntent; it selects the title text, whether the current name is fetched, and
     * whether submit calls updateTeam or createTeam.
     */
    private boolean isEdit;
    /**
     * Only assigned in edit mode, so it stays null in the create flow where it is never read.
     */
    private String teamId;
    /**
     * Refreshed from the input field on each submit click before validation.
     */
    private String teamName;
    /**
     * Set to an empty string in checkIntent and not changed anywhere in this class, so both create
     * and update send an empty description.
     */
    private String description;

    /**
     * Opens the form in create mode with request code 114, while startEdit uses 137, so a caller's
     * result handler can tell the two flows apart by requestCode.
     */
    public static void start(Activity act) {
        IntentBuilder builder = new IntentBuilder();
        builder.context = act;
        act.startActivityForResult(builder
                .setTarget(CreateTeamActivity.class)
                .putBoolean("EDIT", false)
                .intent, 114);
    }

    /**
     * Opens the form for an existing team; the id travels as the ID extra and is read back only
     * because EDIT is true.
     */
    public static void startEdit(Activity act, String teamId) {
        IntentBuilder builder = new IntentBuilder();
        builder.context = act;
        act.startActivityForResult(builder
                .setTarget(CreateTeamActivity.class)
                .putString("ID", teamId)
                .putBoolean("EDIT", true)
                .intent, 137);
    }

    /**
     * initViews depends on isEdit, teamId and authService being set here. getBooleanExtra defaults
     * to false, so an intent without EDIT opens the create form. The base class's verdict is
     * returned unchanged.
     */
    @Override
    public final boolean checkIntent(Bundle savedInstanceState) {
        Intent activityIntent = this.getIntent();
        this.isEdit = activityIntent.getBooleanExtra("EDIT", false);
        if (this.isEdit) {
            this.teamId = this.getExtraString("ID");
        }

        this.description = "";
        this.authService = ApiServices.createAuthService();
        return super.checkIntent(savedInstanceState);
    }

    /**
     * Wires the title bar, loads the current name in edit mode and installs submit validation. Any
     * exception during this setup is logged and reported with a single toast, and the steps after
     * the failing one are left unwired.
     */
    @Override
    public final void initViews() {
        try {
            super.initViews();
            this.btnSubmit = this.findViewById(R.id.btn_submit_bottom);
            this.mEtTeamName = this.findViewById(R.id.et_团队名称);
            this.titleBar.setVisibility(View.VISIBLE);
            this.titleBar.getCenterSubTextView().setVisibility(View.GONE);
            this.titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    CreateTeamActivity.this.onBackPressed();
                }
            });
            if (this.isEdit) {
                this.titleBar.getCenterTextView().setText(R.string.text_edit);
                // The prefill is asynchronous: the field stays empty until the response arrives,
                // and a failed call leaves it empty with no message.
                this.authService.getTeam(this.teamId)
                        .enqueue(new Callback<ApiResponse<RangeEntry>>() {
                            @Override
                            public void onResponse(Call<ApiResponse<RangeEntry>> call, Response<ApiResponse<RangeEntry>> response) {
                                if (response.isSuccessful()) {
                                    try {
                                        // A null name becomes an empty field through nullToEmpty;
                                        // a missing body or data throws, which is caught and only
                                        // logged.
                                        mEtTeamName.setText(Strings.nullToEmpty((response.body().data).name));
                                    } catch (Exception e) {
                                        Log2.logException(e);
                                    }

                                }
                            }

                            @Override
                            public void onFailure(Call<ApiResponse<RangeEntry>> call, Throwable t) {
                            }
                        });
            } else {
                this.titleBar.getCenterTextView().setText(R.string.create);
            }

            btnSubmit.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // The name is trimmed before any check, so "  Ops  " is submitted as "Ops" and
                    // a name made only of spaces counts as empty.
                    CreateTeamActivity.this.teamName = mEtTeamName.getText().toString().trim();
                    // Checks run in order (empty, too long, offline), and the first one that fails
                    // shows a toast and sends nothing. The limit comes from the
                    // repo_length_limited integer resource: with a limit of 20, a 21-character
                    // name is rejected and a 20-character one passes.
                    if (Strings.isNullOrEmpty(teamName)) {
                        ToastUtils.showLong(getString(R.string.team_name) + getString(R.string.can_not) + getString(R.string.is_null));
                    } else if (teamName.length() > getResources().getInteger(R.integer.repo_length_limited)) {
                        ToastUtils.showLong(getString(R.string.team_name) + getString(R.string.length) + getString(R.string.can_not) + getString(R.string.bigger) + getResources().getInteger(R.integer.repo_length_limited));
                    } else if (!NetworkUtils.isConnected()) {
                        ToastUtils.showLong(getString(R.string.network_no_internet_connecting));
                    } else {
                        // Every onResponse and onFailure below calls dismissLoading first, so the
                        // indicator is cleared on each outcome.
                        showDefaultLoading();
                        if (isEdit) {
                            authService.updateTeam(teamId, teamName, description)
                                    .enqueue(new Callback<ApiResponse<Boolean>>() {
                                        @Override
                                        public void onResponse(Call<ApiResponse<Boolean>> call, Response<ApiResponse<Boolean>> response) {
                                            CreateTeamActivity.this.dismissLoading();

                                            try {
                                                if (response.isSuccessful()) {
                                                    // Update acceptance is read from the Boolean data
                                                    // field, while create uses isSuccess(). A null data
                                                    // value throws when unboxed and lands in the catch,
                                                    // which shows the generic failure toast.
                                                    if (response.body().data) {
                                                        // The caller only sees RESULT_OK when the change was
                                                        // accepted.
                                                        CreateTeamActivity.this.setResult(Activity.RESULT_OK);
                                                        CreateTeamActivity.this.finish();
                                                    } else {
                                                        // For a rejected update the server's message is
                                                        // shown, and the form stays open for another try.
                                                        ToastUtils.showLong(response.body().message);
                                                    }
                                                } else {
                                                    ToastUtils.showLong(R.string.req_msg_failed);
                                                }
                                            } catch (Exception e) {
                                                // Any exception while reading the response, such as
                                                // a null body, is reported the same way as an HTTP
                                                // failure.
                                                ToastUtils.showLong(R.string.req_msg_failed);
                                                Log2.logException(e);
                                            }

                                        }

                                        @Override
                                        public void onFailure(Call<ApiResponse<Boolean>> call, Throwable t) {
                                            CreateTeamActivity.this.dismissLoading();
                                            // A call that got no response at all shows
                                            // operate_create_lost in both modes, which differs
                                            // from the req_msg_failed toast used for HTTP or
                                            // parsing errors.
                                            ToastUtils.showLong(R.string.operate_create_lost);
                                            Log2.logException(t);
                                        }
                                    });
                        } else {
                            authService.createTeam(teamName, description)
                                    .enqueue(new Callback<ApiResponse<Boolean>>() {
                                        @Override
                                        public void onResponse(Call<ApiResponse<Boolean>> call, Response<ApiResponse<Boolean>> response) {
                                            CreateTeamActivity.this.dismissLoading();

                                            try {
                                                if (response.isSuccessful()) {
                                                    // Create success is judged by the wrapper's
                                                    // isSuccess() rather than by the data value.
                                                    if (response.body().isSuccess()) {
                                                        CreateTeamActivity.this.setResult(Activity.RESULT_OK);
                                                        CreateTeamActivity.this.finish();
                                                    } else {
                                                        ToastUtils.showLong(response.body().message);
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
                                            CreateTeamActivity.this.dismissLoading();
                                            ToastUtils.showLong(R.string.operate_create_lost);
                                            Log2.logException(t);
                                        }
                                    });
                        }

                    }
                }
            });
            // Focus the name field with the cursor at its end
            DelayUtils.delay(200L, new DelayUtils.DelayCallback() {
                @Override
                public void run() {
                    CreateTeamActivity.this.mEtTeamName.requestFocus();
                    CreateTeamActivity.this.mEtTeamName.setSelection(CreateTeamActivity.this.mEtTeamName.getText().length());
                }
            });
        } catch (Exception e) {
            Log2.logException(e);
            ToastUtils.showLong(this.getString(R.string.initialize_exception));
        }

    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_team_create;
    }
}
