/*
 * Adds route rounds to the tips list. A round is a RouteDataRound row reached through roundDao.
 * The top RouteBranchView shows currentRound and has create and manage buttons. Choosing a round
 * in the picker (request 33), creating one through CreateRoundClickListener, or a sticky event
 * with code 163 sets currentRound, sets baseRound to the round before it, redraws the widget and
 * calls loadData. currentRound must already be set when initViews runs, and route when the manage
 * button is tapped.
 */
package com.soldelio.pocket.base.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.core.calc.RouteRoundUtils;
import com.soldelio.pocket.database.greendao.dao.RouteDataRoundDao;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.model.ParcelablePair;
import com.soldelio.pocket.model.EventMessages.StickyEvent;
import com.soldelio.pocket.ui.business.route.activity.RouteDataRoundManageDBActivity;
import com.soldelio.pocket.ui.dialog.DialogFragmentActivity;
import com.soldelio.pocket.ui.dialog.PairPickerDialog;
import com.soldelio.pocket.ui.dialog.picker.SingleChoiceDialog;
import com.soldelio.pocket.util.MaterialDialogs;
import com.soldelio.pocket.widget.BranchView;
import com.soldelio.pocket.widget.RouteBranchView;

public abstract class BaseRoundTipsFragment<T> extends BaseTipsRecyclerFragment<T>
        implements BranchView.OnBranchActionListener {
    /**
     * Opened from the context set in onAttach, which runs before onCreate calls initArguments.
     */
    public RouteDataRoundDao roundDao;
    /**
     * Set only by CreateRoundClickListener to the round it has just inserted.
     */
    protected RouteDataRound draftRound;
    protected RouteBranchView topTipsWidget;
    public RouteDataRound currentRound;
    /**
     * The round that findPreviousRound returns for currentRound's name; updated each time
     * currentRound changes here.
     */
    public RouteDataRound baseRound;
    public Route route;
    public String roundType;
    protected PairPickerDialog dialog;

    @Override
    protected void initArguments(Bundle arguments) {
        roundDao = PocketHub.getEntityDao(context).routeDataRoundDao;
        super.initArguments(arguments);
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        // The widget finds its views in rootView and reports branch actions back to this fragment.
        topTipsWidget = new RouteBranchView(rootView, this);
        topTipsWidget.getCreateButton().setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // A positive answer runs CreateRoundClickListener, which inserts a new round and
                // reloads.
                MaterialDialogs.createConfirmDialog(getContext())
                        .content(getString(R.string.create) + getString(R.string.field_name_round))
                        .onPositive(new CreateRoundClickListener(BaseRoundTipsFragment.this))
                        .show();
            }
        });
        topTipsWidget.getManageButton().setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // route and currentRound must be non-null when the button is tapped.
                RouteDataRoundManageDBActivity.launch(context, route.clientId
                        , roundType, currentRound.name);
            }
        });
        topTipsWidget.showRoundNo(currentRound.roundNo);
    }

    @Override
    public void onDialogResult(int requestCode, int resultCode, Bundle arguments) {
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {
            // 33 is the request code that showCreateDialog passes to PairPickerDialog, so the
            // picker's result arrives here.
            case 33:

                // With no selection, the current round and the list stay as they were.
                ParcelablePair pair = SingleChoiceDialog.getSelectedChoice(arguments);
                if (pair != null) {
                    // The pair's key is used as the round id for the lookup.
                    currentRound = RouteRoundUtils.findRoundById(roundDao, pair.key);
                    baseRound = RouteRoundUtils.findPreviousRound(roundDao, currentRound.name);
                    topTipsWidget.showRound(currentRound);
                    loadData();
                }


                break;
            default:
                // Any other request code goes to the parent's handling.
                super.onDialogResult(requestCode, resultCode, arguments);
                break;

        }

    }

    @Override
    public void onShowMessageEvent(StickyEvent event) {
        // Code 163 carries the new round in event.data, and it is looked up again by its name;
        // code 164 closes the host activity. Other codes are ignored.
        if (event.code == 163) {
            RouteDataRound createdRound = (RouteDataRound) event.data;
            currentRound = RouteRoundUtils.findRoundById(roundDao, createdRound.name);
            baseRound = RouteRoundUtils.findPreviousRound(roundDao, currentRound.name);
            topTipsWidget.showRound(currentRound);
            loadData();
        } else if (event.code == 164) {
            getActivity().finish();
        }
    }

    @Override
    public final void showCreateDialog() {
        // The host activity must be a DialogFragmentActivity, or this cast throws. The choices are
        // the rounds that mapRounds returns for currentRound's location and roundType.
        dialog = new PairPickerDialog((DialogFragmentActivity) getActivity(), 33,
                RouteRoundUtils.mapRounds(roundDao, currentRound.location, roundType));
        // Preselects the current round by its name and round number.
        ParcelablePair selectPair = ParcelablePair.of(currentRound.name, String.valueOf(currentRound.roundNo));
        dialog.show(selectPair);

    }

    @Override
    protected final int getContentLayoutId() {
        return R.layout.fragment_base_recycler_view_tips_round
                ;
    }
}
