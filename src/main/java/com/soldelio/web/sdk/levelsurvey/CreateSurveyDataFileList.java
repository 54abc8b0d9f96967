/*
 * Registers a list of ClientRouteInfo entries with LevelSurveyLineService.createSurveyDataFileList
 * and returns the Boolean result as Observable<ApiResponse<Boolean>>.
 */
package com.soldelio.web.sdk.levelsurvey;

import io.reactivex.Observable;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.web.sdk.model.upload.ClientRouteInfo;
import com.soldelio.web.sdk.base.BaseSdkCall;
import com.soldelio.web.sdk.service.LevelSurveyLineService;

import java.util.List;

import retrofit2.Retrofit;

public final class CreateSurveyDataFileList extends BaseSdkCall<Boolean> {
    /**
     * Package-private and not final, so other code in this package can replace the list before
     * createCall reads it.
     */
    List<ClientRouteInfo> items;

    public CreateSurveyDataFileList(List<ClientRouteInfo> items) {
        this.items = items;
    }

    @Override
    public final Observable<ApiResponse<Boolean>> createCall(Retrofit retrofit) {
        return retrofit.create(LevelSurveyLineService.class).createSurveyDataFileList(this.items);
    }
}
