package com.soldelio.web.sdk.station;

import io.reactivex.Observable;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.base.PageResult;
import com.soldelio.web.sdk.base.BaseSdkWrappedCall;
import com.soldelio.web.sdk.model.export.SurveyPointRecord;
import com.soldelio.web.sdk.service.TotalStationRecordService;

import java.util.List;

import retrofit2.Retrofit;

/**
 * Fetches a paged run of survey point records for navigation between two ids, filtered by flag and
 * client ids. The constructor's order differs from the service's parameter order, and createCall
 * does the reordering.
 */
public final class TotalStationRecordGetNavigate extends BaseSdkWrappedCall<SurveyPointRecord> {

    private final String flag;
    private final List<String> clientIds;
    private final String startId;
    private final String endId;

    public TotalStationRecordGetNavigate(String flag, List<String> clientIds, String startId, String endId) {
        this.flag = flag;
        this.clientIds = clientIds;
        this.startId = startId;
        this.endId = endId;
    }

    @Override
    public final Observable<ApiResponse<PageResult<SurveyPointRecord>>> createCall(Retrofit retrofit) {
        // The service takes clientIds, startId, flag, endId, which is not the constructor's
        // flag-first order; swapping these would send the flag as an id.
        return retrofit.create(TotalStationRecordService.class).getNavigate(clientIds, startId, flag, endId);
    }
}
