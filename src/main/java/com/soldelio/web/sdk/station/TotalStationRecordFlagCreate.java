/*
 * Creates a flag for one total-station record, identified by its id, and yields a Boolean result.
 */
package com.soldelio.web.sdk.station;

import io.reactivex.Observable;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.web.sdk.base.BaseSdkCall;
import com.soldelio.web.sdk.service.TotalStationRecordFlagService;

import retrofit2.Retrofit;

public final class TotalStationRecordFlagCreate extends BaseSdkCall<Boolean> {

    private final String recordId;

    public TotalStationRecordFlagCreate(String recordId) {
        this.recordId = recordId;
    }

    @Override
    public final Observable<ApiResponse<Boolean>> createCall(Retrofit retrofit) {
        return retrofit.create(TotalStationRecordFlagService.class).create(recordId);
    }
}
