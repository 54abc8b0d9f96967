/*
 * Fetches survey point records as a paged result, by a single survey-station client id or by a
 * list of them. createCall chooses the single-id endpoint whenever clientId is non-null, and
 * otherwise falls back to the list endpoint with clientIds.
 */
package com.soldelio.web.sdk.station;

import io.reactivex.Observable;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.base.PageResult;
import com.soldelio.web.sdk.base.BaseSdkWrappedCall;
import com.soldelio.web.sdk.model.export.SurveyPointRecord;
import com.soldelio.web.sdk.service.TotalStationRecordService;

import java.util.List;

import retrofit2.Retrofit;

public final class TotalStationRecordGetListByClientId extends BaseSdkWrappedCall<SurveyPointRecord> {

    /**
     * This field is not final because it is the value that selects the query branch.
     */
    private String clientId;
    private List<String> clientIds;

    public TotalStationRecordGetListByClientId(String clientId) {
        this.clientId = clientId;
    }

    @Override
    public final Observable<ApiResponse<PageResult<SurveyPointRecord>>> createCall(Retrofit retrofit) {
        // A non-null clientId always wins, even if clientIds also holds values.
        if (this.clientId != null) {
            return retrofit.create(TotalStationRecordService.class).getListBySurveyStationClientId(
                    this.clientId
            );
        } else {
            return retrofit.create(TotalStationRecordService.class).getListBySurveyStationClientIds(
                    this.clientIds
            );
        }
    }
}
