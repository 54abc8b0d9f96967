/*
 * Uploads a list of inclinometer files in one request and yields the server's Boolean result; the
 * list is passed unchanged to the inclinometer data service's create method.
 */
package com.soldelio.web.sdk.inclinometer;

import io.reactivex.Observable;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.web.sdk.base.BaseSdkCall;
import com.soldelio.web.sdk.model.upload.InclinometerFile;
import com.soldelio.web.sdk.service.InclinometerDataService;

import java.util.List;

import retrofit2.Retrofit;

public final class CreateInclinometerDataCall extends BaseSdkCall<Boolean> {
    private final List<InclinometerFile> inclinometerData;

    public CreateInclinometerDataCall(List<InclinometerFile> inclinometerData) {
        this.inclinometerData = inclinometerData;
    }

    @Override
    public final Observable<ApiResponse<Boolean>> request(Retrofit retrofit) {
        // A new service proxy is created from the supplied Retrofit on every request call.
        return retrofit.create(InclinometerDataService.class)
                .create(inclinometerData);
    }
}
