/*
 * Fetches point records for a set of survey-station client ids as a paged result, sending the
 * whole id list in one request.
 */
package com.soldelio.web.sdk.station;

import io.reactivex.Observable;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.base.PageResult;
import com.soldelio.web.sdk.base.BaseSdkWrappedCall;
import com.soldelio.web.sdk.model.export.PointRecord;
import com.soldelio.web.sdk.service.SurveyStationPointService;

import java.util.List;

import retrofit2.Retrofit;

public final class SurveyStationPointGetListByClientIds extends BaseSdkWrappedCall<PointRecord> {

    /**
     * Every id goes into the single request; an empty list is passed through as it is.
     */
    private final List<String> clientIds;

    public SurveyStationPointGetListByClientIds(List<String> clientIds) {
        this.clientIds = clientIds;
    }

    @Override
    public final Observable<ApiResponse<PageResult<PointRecord>>> createCall(Retrofit retrofit) {
        return retrofit.create(SurveyStationPointService.class).getListBySurveyStationClientIds(clientIds);
    }
}
