/*
 * Deletes one inclinometer data entry by id through the inclinometer data service, with the
 * Boolean response typed by the plain-result base.
 */
package com.soldelio.web.sdk.inclinometer;

import io.reactivex.Observable;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.web.sdk.base.BaseSdkCall;
import com.soldelio.web.sdk.service.InclinometerDataService;

import retrofit2.Retrofit;

public final class DeleteInclinometerDataCall extends BaseSdkCall<Boolean> {
    private String dataId;

    public DeleteInclinometerDataCall(String dataId) {
        this.dataId = dataId;
    }

    @Override
    public final Observable<ApiResponse<Boolean>> request(Retrofit retrofit) {
        // The id is passed as given; nothing here checks it for null or empty.
        return retrofit.create(InclinometerDataService.class)
                .delete(dataId);
    }
}
