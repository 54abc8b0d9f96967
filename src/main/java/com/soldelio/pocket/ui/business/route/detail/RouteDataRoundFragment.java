/*
 * Concrete round list screen that, after loading data, auto-opens or creates a round.
 */
package com.soldelio.pocket.ui.business.route.detail;

public final class RouteDataRoundFragment extends RouteDataRoundBaseFragment {

    @Override
    public final void initData() {
        super.initData();
        autoOpenRound();
    }
}
