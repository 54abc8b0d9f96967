/*
 * Fetches inclinometer records for a data id; because it extends the nested-result base, the
 * response is a paged result wrapping InclinometerRecord items rather than a single record.
 */
package com.soldelio.web.sdk.inclinometer;

import io.reactivex.Observable;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.base.PageResult;
import com.soldelio.web.sdk.base.BaseSdkWrappedCall;
import com.soldelio.web.sdk.model.export.InclinometerRecord;
import com.soldelio.web.sdk.service.InclinometerDataService;

import retrofit2.Retrofit;

public final class GetInclinometerDataCall extends BaseSdkWrappedCall<InclinometerRecord> {
    private String dataId;

    public GetInclinometerDataCall(String dataId) {
        this.dataId = dataId;
    }

    @Override
    public final Observable<ApiResponse<PageResult<InclinometerRecord>>> request(Retrofit retrofit) {
        // This uses the same service as create and delete, but get returns a page of records.
        return retrofit.create(InclinometerDataService.class)
                .get(dataId);
    }
}
