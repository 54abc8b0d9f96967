package com.soldelio.pocket.widget;

import android.view.View;

import com.soldelio.pocket.R;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;

/**
 * Branch bar of a route's data rounds: shows the current round.
 */
public class RouteBranchView extends BranchView {

    private String code;

    public RouteBranchView(View root, OnBranchActionListener listener) {
        super(root, listener);
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void showRoundNo(Integer roundNo) {
        setText(root.getContext().getString(R.string.round_no_format, roundNo == null ? 0 : roundNo));
    }

    /** The round's name and number; a null round shows the "no round" text. */
    public void showRound(RouteDataRound round) {
        if (round == null) {
            setText(root.getContext().getString(R.string.round_none));
            return;
        }
        code = round.code;
        String number = root.getContext().getString(R.string.round_no_format, round.roundNo == null ? 0 : round.roundNo);
        setText(round.name == null ? number : round.name + "  " + number);
    }
}
