/*
 * Station list adapter that, after the parent fills a row, shows an alias line for stations whose
 * owner is one of the two connect_survey_*2 values and hides it for any other non-empty owner. The
 * alias is assembled from the underscore-separated parts of the station name, prefixed with A or
 * B.
 */
package com.soldelio.pocket.core.route.station;

import android.content.Context;
import android.view.View;

import com.soldelio.pocket.R;
import com.soldelio.pocket.base.callback.ItemActionListener2;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.google.common.base.Strings;

public final class ConnectSurvey2StationAdapter extends StationListAdapter {

    public ConnectSurvey2StationAdapter(Context context, RouteDataRound round, ItemActionListener2<SurveyStation> listener) {
        super(context, round, listener);
    }

    @Override
    protected final void fillStationItem(StationViewHolder holder, SurveyStation station) {
        super.fillStationItem(holder, station);
        // Stations with a null or empty owner skip this block, so the alias view's visibility is
        // not changed here.
        if (!Strings.isNullOrEmpty(station.owner)) {
            if (station.owner.equalsIgnoreCase("connect_survey_ground2") || station.owner.equalsIgnoreCase("connect_survey_underground2")) {
                holder.aliasView.setVisibility(View.VISIBLE);
                // Alias built from the underscore-separated parts of the station name
                StringBuilder sb = new StringBuilder();
                String name = station.name;
                try {
                    String[] sArr = name.split("_");
                    // Names starting with A get the A prefix; any other name, including a blank
                    // one, gets B.
                    if (name.trim().length() > 0 && name.startsWith("A")) {
                        sb.append("A");
                        sb.append(" ");
                    } else {
                        sb.append("B");
                        sb.append(" ");
                    }
                    sb.append(context.getString(R.string.number));
                    // Parts 1 and 2 are required: a name with fewer than three parts throws here
                    // or below, the exception is logged, and the alias shows only what was
                    // appended before the failure.
                    sb.append(sArr[1]);
                    sb.append(context.getString(R.string.unit_count));
                    sb.append(" ");
                    sb.append("地");
                    sb.append(sArr[2].replace("下", "下-").replace("上", "面-"));
                    sb.append("层");
                } catch (Exception e) {
                    Log2.logException(e);
                }
                // Example: name A_3_上1 gives part 2 as 面-1, so the text ends in 地面-1层, which this
                // replace shortens to 地面.
                holder.aliasView.setText(sb.toString().replace("地面-1层", "地面").replace("地下-1层", "地下"));
            } else {
                holder.aliasView.setVisibility(View.GONE);
            }
        }
    }
}
