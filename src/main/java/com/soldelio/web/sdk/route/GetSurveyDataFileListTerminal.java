/*
 * Fetches the survey data files of one client id through
 * RouteDataRoundTerminalService.getSurveyDataFileList, returning a page of FileRecord in
 * ApiResponse<PageResult<FileRecord>>.
 */
package com.soldelio.web.sdk.route;

import io.reactivex.Observable;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.base.PageResult;
import com.soldelio.web.sdk.model.export.FileRecord;
import com.soldelio.web.sdk.base.BaseSdkWrappedCall;
import com.soldelio.web.sdk.service.RouteDataRoundTerminalService;

import retrofit2.Retrofit;

public final class GetSurveyDataFileListTerminal extends BaseSdkWrappedCall<FileRecord> {
    /**
     * Sent unchanged to the service.
     */
    private final String clientId;

    public GetSurveyDataFileListTerminal(String clientId) {
        this.clientId = clientId;
    }

    @Override
    public final Observable<ApiResponse<PageResult<FileRecord>>> createCall(Retrofit retrofit) {
        return retrofit.create(RouteDataRoundTerminalService.class).getSurveyDataFileList(this.clientId);
    }
}
