/*
 * Fetches model.export SurveyPoint records for a route through one of two
 * SurveyPointTerminalService.getList overloads, returning ApiResponse<PageResult<SurveyPoint>>.
 */
package com.soldelio.web.sdk.route;

import io.reactivex.Observable;

import com.google.common.base.Strings;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.base.PageResult;
import com.soldelio.web.sdk.model.export.SurveyPoint;
import com.soldelio.web.sdk.base.BaseSdkWrappedCall;
import com.soldelio.web.sdk.service.SurveyPointTerminalService;

import retrofit2.Retrofit;

public final class GetSurveyPointList extends BaseSdkWrappedCall<SurveyPoint> {
    private String routeClientId;
    /**
     * May be null or empty; in that case it is simply not sent.
     */
    private String monitorItemType;

    public GetSurveyPointList(String routeClientId, String monitorItemType) {
        this.routeClientId = routeClientId;
        this.monitorItemType = monitorItemType;
    }

    @Override
    public final Observable<ApiResponse<PageResult<SurveyPoint>>> createCall(Retrofit retrofit) {
        // Filter by monitor item type only when both values are present
        if (!Strings.isNullOrEmpty(this.routeClientId) && !Strings.isNullOrEmpty(this.monitorItemType)) {
            // For example, ("r1", "A") takes this branch, while ("r1", "") or ("r1", null) falls
            // through to getList("r1").
            return retrofit.create(SurveyPointTerminalService.class).getList(this.routeClientId, this.monitorItemType);
        }
        // This branch is also reached when routeClientId itself is null or empty, and that value
        // is then passed to the one-argument overload as is.
        return retrofit.create(SurveyPointTerminalService.class).getList(this.routeClientId);
    }
}
