/*
 * Registers a list of ClientRouteInfo entries as survey data files, like the levelsurvey variant,
 * but sends them through RouteDataRoundTerminalService.createSurveyDataFileList. The result is
 * Observable<ApiResponse<Boolean>>.
 */
package com.soldelio.web.sdk.route;

import io.reactivex.Observable;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.web.sdk.model.upload.ClientRouteInfo;
import com.soldelio.web.sdk.base.BaseSdkCall;
import com.soldelio.web.sdk.service.RouteDataRoundTerminalService;

import java.util.List;

import retrofit2.Retrofit;

public final class CreateSurveyDataFileListTerminal extends BaseSdkCall<Boolean> {
    /**
     * Not copied; createCall sends this same list.
     */
    private final List<ClientRouteInfo> items;

    public CreateSurveyDataFileListTerminal(List<ClientRouteInfo> items) {
        this.items = items;
    }

    @Override
    public final Observable<ApiResponse<Boolean>> createCall(Retrofit retrofit) {
        return retrofit.create(RouteDataRoundTerminalService.class).createSurveyDataFileList(this.items);
    }
}
