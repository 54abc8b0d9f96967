/*
 * Turns the point schedule response into map markers on LddcMapFragment, choosing each marker's
 * icon by the age of the point's last date. Points without coordinates are skipped, points without
 * a last date get the normal icon, and the rest are compared against the fragment's weekAgo,
 * twoWeeksAgo and monthAgo cutoffs. Only the items of the returned page are drawn, and a failure
 * adds nothing.
 */
package com.soldelio.pocket.ui.lddc;

import com.google.common.base.Strings;
import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.base.PageResult;
import com.soldelio.pocket.common.format.DateTimes;
import com.soldelio.web.sdk.model.image.ImageInfo;

import java.util.List;

import org.joda.time.DateTime;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

final class PointScheduleCallback implements Callback<ApiResponse<PageResult<ImageInfo>>> {
    final LddcMapFragment fragment;

    PointScheduleCallback(LddcMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<ApiResponse<PageResult<ImageInfo>>> call, Response<ApiResponse<PageResult<ImageInfo>>> response) {
        if (response.isSuccessful()) {
            ApiResponse<PageResult<ImageInfo>> apiResponse = response.body();
            if (apiResponse.isSuccess()) {
                List<ImageInfo> items = apiResponse.data.items;
                for (ImageInfo item : items) {
                    if (item.latitude == null || item.longitude == null)
                        continue;

                    if (Strings.isNullOrEmpty(item.lastDate)) {
                        fragment.addMarker(item.latitude, item.longitude, fragment.normalMarkerIcon, item.itemId);
                        continue;
                    }

                    // lastDate is parsed by DateTimes.parseDate and wrapped in a Joda DateTime so
                    // it can be compared with the cutoffs.
                    DateTime date = new DateTime(DateTimes.parseDate(item.lastDate, ""));

                    // Checks run newest first: red after weekAgo, green between weekAgo and
                    // twoWeeksAgo, blue between twoWeeksAgo and monthAgo, purple for anything
                    // else. For example, with the screen opened on the 20th, a last date of the
                    // 10th is before weekAgo (13th) and after twoWeeksAgo (6th), so it is green.
                    if (date.isAfter(fragment.weekAgo)) { // 时间范围1：7天以内
                        fragment.addMarker(item.latitude, item.longitude, fragment.redMarkerIcon, item.itemId);
                    } else if (date.isBefore(fragment.weekAgo)
                            && date.isAfter(fragment.twoWeeksAgo)) { // 时间范围2：7到14天以内
                        fragment.addMarker(item.latitude, item.longitude, fragment.greenMarkerIcon, item.itemId);
                    } else if (date.isBefore(fragment.twoWeeksAgo)
                            && date.isAfter(fragment.monthAgo)) { // 时间范围3：15到30天以内
                        fragment.addMarker(item.latitude, item.longitude, fragment.blueMarkerIcon, item.itemId);
                    } else { // 时间范围4：30天以上
                        fragment.addMarker(item.latitude, item.longitude, fragment.purpleMarkerIcon, item.itemId);
                    }
                }
            }
        }
    }

    @Override
    public void onFailure(Call<ApiResponse<PageResult<ImageInfo>>> call, Throwable t) {

    }
}
