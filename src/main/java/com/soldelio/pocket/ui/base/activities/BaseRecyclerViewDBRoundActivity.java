/*
 * Adds route-round selection to the database list screen: a RouteBranchView bar shows the current
 * round and offers to create a round, manage rounds or pick another. Each way the round changes
 * stores it in currentRound, updates the bar and calls onReloadData so the subclass reloads for
 * that round: the create dialog, a choice returned under request code 33, or event code 163. Event
 * code 164 closes the screen. The subclass must set currentRound, route and projectId before
 * initViews, which reads currentRound.code at once.
 */
package com.soldelio.pocket.ui.base.activities;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.account.AccountHelper;
import com.soldelio.pocket.core.calc.RouteRoundUtils;
import com.soldelio.pocket.database.greendao.dao.RouteDataRoundDao;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.model.EventMessages;
import com.soldelio.pocket.model.ParcelablePair;
import com.soldelio.pocket.ui.business.route.activity.RouteDataRoundManageDBActivity;
import com.soldelio.pocket.ui.dialog.DialogFragmentActivity;
import com.soldelio.pocket.ui.dialog.PairPickerDialog;
import com.soldelio.pocket.ui.dialog.picker.SingleChoiceDialog;
import com.soldelio.pocket.util.MaterialDialogs;
import com.soldelio.pocket.widget.BranchActionListener;
import com.soldelio.pocket.widget.RouteBranchView;

public abstract class BaseRecyclerViewDBRoundActivity<T> extends BaseRecyclerViewDBActivity<T> implements BranchActionListener.OnBranchActionListener {

    public String projectId;
    public Route route;
    public RouteDataRound currentRound;
    public String monitorItemType;
    protected RouteDataRound parentRound;
    protected RouteBranchView branchLayout;
    protected RouteDataRoundDao roundDao;
    protected PairPickerDialog selectDialog;

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_base_recycler_db_round;
    }

    /**
     * The dao is fetched before super.checkIntent, so it is ready for any code that runs inside
     * that call; every round lookup below uses it.
     */
    @Override
    protected boolean checkIntent(Bundle bundle) {
        roundDao = PocketHub.getEntityDao(activity).routeDataRoundDao;
        return super.checkIntent(bundle);
    }

    @Override
    protected void initViews() {
        super.initViews();
        branchLayout = new RouteBranchView(findViewById(R.id.rl_branch), this);
        branchLayout.getCreateView().setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                MaterialDialogs.createConfirmDialog(getContext())
                        .content(getString(R.string.create) + getString(R.string.field_name_round))
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Creates a round for the project, the signed-in user and the
                                // route's client id with roundNo 0. insert returns the new row id,
                                // which is stored back in id.
                                currentRound = RouteRoundUtils.createRound(projectId, AccountHelper.getUser().getId(), route.clientId);
                                currentRound.roundNo = 0;
                                currentRound.id = roundDao.insert(currentRound);
                                branchLayout.showRound(currentRound);
                                onReloadData();
                            }
                        }).show();
            }
        });

        branchLayout.getManageView().setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                RouteDataRoundManageDBActivity.launch(activity, route.clientId, projectId, currentRound.name);
            }
        });

        // currentRound must already be set here, or this throws a NullPointerException.
        branchLayout.setCode(currentRound.code);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Bundle data) {
        // Only RESULT_OK results are handled. Request code 33 matches the one showRoundDialog
        // gives its PairPickerDialog.
        if (RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {
            case 33:
                ParcelablePair round = SingleChoiceDialog.getSelectedChoice(data);
                if (round != null) {
                    // The picked pair's key is used as the round id. parentRound is then the round
                    // before the new current one, looked up by its name.
                    currentRound = RouteRoundUtils.findRoundById(roundDao, round.key);
                    parentRound = RouteRoundUtils.findPreviousRound(roundDao, currentRound.name);
                    branchLayout.showRound(currentRound);
                    onReloadData();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onShowMessageEvent(EventMessages.TypedEvent event) {
        if (event.code == 163) {
            RouteDataRound round = (RouteDataRound) event.data;
            // Here the lookup uses the event round's name rather than a pair key.
            currentRound = RouteRoundUtils.findRoundById(roundDao, round.name);
            parentRound = RouteRoundUtils.findPreviousRound(roundDao, currentRound.name);
            branchLayout.showRound(currentRound);
            onReloadData();
        } else if (event.code == 164) {
            finish();
        }
    }


    @Override
    public final void showRoundDialog() {
        // Lists the rounds for the current round's location and project, then preselects the
        // current round by its name and code.
        selectDialog = new PairPickerDialog((DialogFragmentActivity) activity, 33, RouteRoundUtils.mapRounds(roundDao, currentRound.location, projectId));
        ParcelablePair round = ParcelablePair.of(currentRound.name, currentRound.code);
        selectDialog.setSelected(round);
    }

}
