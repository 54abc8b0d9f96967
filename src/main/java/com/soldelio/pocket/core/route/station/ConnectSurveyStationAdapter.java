/*
 * Builds a row alias for stations owned by connect_survey_ground or connect_survey_underground,
 * without any A/B prefix. After the parent fills the row, the alias is assembled from name parts 1
 * and 2; for any other non-empty owner it is hidden.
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

public final class ConnectSurveyStationAdapter extends StationListAdapter {

    public ConnectSurveyStationAdapter(Context context, RouteDataRound round, ItemActionListener2<SurveyStation> listener) {
        super(context, round, listener);
    }

    @Override
    protected final void fillStationItem(StationViewHolder holder, SurveyStation station) {
        super.fillStationItem(holder, station);
        // A null or empty owner leaves the alias view's visibility untouched.
        if (!Strings.isNullOrEmpty(station.owner)) {
            if (station.owner.equalsIgnoreCase("connect_survey_ground") || station.owner.equalsIgnoreCase("connect_survey_underground")) {
                holder.aliasView.setVisibility(View.VISIBLE);
                // Alias built from the underscore-separated parts of the station name
                StringBuilder sb = new StringBuilder();
                String name = station.name;
                try {
                    String[] sArr = name.split("_");
                    sb.append(context.getString(R.string.number));
                    // Index 1 and 2 throw for names with fewer than three underscore parts; the
                    // exception is caught and logged, and the partial text is still shown.
                    sb.append(sArr[1]);
                    sb.append(context.getString(R.string.unit_count));
                    sb.append(" ");
                    sb.append("地");
                    // Each 下 becomes 下- and each 上 becomes 面-, so 下2 yields 地下-2层, while level 1
                    // is later collapsed to just 地下 or 地面.
                    sb.append(sArr[2].replace("下", "下-").replace("上", "面-"));
                    sb.append("层");
                } catch (Exception e) {
                    Log2.logException(e);
                }
                holder.aliasView.setText(sb.toString().replace("地面-1层", "地面").replace("地下-1层", "地下"));
            } else {
                holder.aliasView.setVisibility(View.GONE);
            }
        }
    }
}
