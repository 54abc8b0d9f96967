/*
 * Deletes survey data files through RouteDataRoundTerminalService, choosing between the collection
 * overload and the single-id overload of deleteSurveyDataFileList by whether clientIds is null.
 */
package com.soldelio.web.sdk.route;

import io.reactivex.Observable;

import android.support.annotation.NonNull;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.web.sdk.base.BaseSdkCall;
import com.soldelio.web.sdk.service.RouteDataRoundTerminalService;

import java.util.Collection;

import retrofit2.Retrofit;

public final class DeleteSurveyDataFileList extends BaseSdkCall<Boolean> {
    private String clientId;
    /**
     * When non-null, createCall sends this collection and ignores clientId.
     */
    private Collection<String> clientIds;

    /**
     * Sets only the single id and leaves clientIds null, so createCall takes the single-id
     * overload.
     */
    public DeleteSurveyDataFileList(@NonNull String clientId) {
        this.clientId = clientId;
    }

    @Override
    public final Observable<ApiResponse<Boolean>> createCall(Retrofit retrofit) {
        // One service instance serves whichever branch is taken below.
        final RouteDataRoundTerminalService service = retrofit.create(RouteDataRoundTerminalService.class);
        // A set of ids takes precedence over the single id
        if (this.clientIds != null) {
            return service.deleteSurveyDataFileList(this.clientIds);
        }
        return service.deleteSurveyDataFileList(this.clientId);
    }
}
