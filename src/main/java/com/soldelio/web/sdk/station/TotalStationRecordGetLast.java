/*
 * Fetches the most recently uploaded survey point record, filtered by station, flag, round, point
 * and client id. The five values are stored and forwarded to getLast in the order the constructor
 * takes them. The result is a single record rather than a page.
 */
package com.soldelio.web.sdk.station;

import io.reactivex.Observable;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.web.sdk.base.BaseSdkCall;
import com.soldelio.web.sdk.model.export.SurveyPointRecord;
import com.soldelio.web.sdk.service.TotalStationRecordService;

import retrofit2.Retrofit;

/**
 * Get the latest uploaded data.
 *
 */
public final class TotalStationRecordGetLast extends BaseSdkCall<SurveyPointRecord> {

    private final String stationId;
    private final String flag;
    private final String round;
    private final String pointId;
    private final String clientId;

    public TotalStationRecordGetLast(
            String stationId,
            String flag,
            String round,
            String pointId,
            String clientId) {
        this.stationId = stationId;
        this.flag = flag;
        this.round = round;
        this.pointId = pointId;
        this.clientId = clientId;
    }

    @Override
    public final Observable<ApiResponse<SurveyPointRecord>> createCall(Retrofit retrofit) {
        // The arguments keep the constructor's order, so adding or reordering a parameter means
        // changing both places together.
        return retrofit.create(TotalStationRecordService.class).getLast(
                stationId, flag, round, pointId, clientId
        );
    }
}
