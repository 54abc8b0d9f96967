/*
 * Handles the positive button of the create-round confirm dialog. It builds a round for the
 * fragment's roundType, the current user's id and the route's clientId, then inserts it through
 * roundDao. The new round becomes both currentRound and draftRound, the top widget shows it and
 * the list reloads. The fragment's fields are set directly.
 */
package com.soldelio.pocket.base.fragment;

import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.soldelio.pocket.account.AccountHelper;
import com.soldelio.pocket.core.calc.RouteRoundUtils;

final class CreateRoundClickListener implements MaterialDialog.SingleButtonCallback {

    final BaseRoundTipsFragment fragment;

    CreateRoundClickListener(BaseRoundTipsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        fragment.currentRound = RouteRoundUtils.createRound(fragment.roundType, AccountHelper.getUser().getId(),
                fragment.route.clientId);
        // The row id returned by insert is written back, so later lookups by id find this round.
        fragment.currentRound.id = fragment.roundDao.insert(fragment.currentRound);
        fragment.draftRound = fragment.currentRound;
        fragment.topTipsWidget.showRound(fragment.currentRound);

        fragment.loadData();
    }
}
