/*
 * Uploads a batch of survey records to the total-station record service in a single create call,
 * which yields a Boolean result.
 */
package com.soldelio.web.sdk.station;

import io.reactivex.Observable;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.web.sdk.base.BaseSdkCall;
import com.soldelio.web.sdk.model.upload.SurveyRecord;
import com.soldelio.web.sdk.service.TotalStationRecordService;

import java.util.List;

import retrofit2.Retrofit;

/**
 * Create list.
 *
 */
public final class TotalStationRecordCreateList extends BaseSdkCall<Boolean> {

    /**
     * The list is held by reference and is sent exactly as it is when createCall runs.
     */
    private final List<SurveyRecord> records;

    public TotalStationRecordCreateList(List<SurveyRecord> records) {
        this.records = records;
    }

    @Override
    public final Observable<ApiResponse<Boolean>> createCall(Retrofit retrofit) {
        return retrofit.create(TotalStationRecordService.class).createList(records);
    }
}
