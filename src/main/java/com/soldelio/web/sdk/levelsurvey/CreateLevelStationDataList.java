package com.soldelio.web.sdk.levelsurvey;

import a.a.l;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.web.sdk.bean.model.LevelStationData;
import com.soldelio.web.sdk.base.BaseSdkCall;
import com.soldelio.web.sdk.service.LevelStationDataService;

import java.util.List;

import retrofit2.Retrofit;

/**
 * Sends level station records as one list to createList, and the list is held by reference and
 * read only when createCall runs.
 */
public final class CreateLevelStationDataList extends BaseSdkCall<Boolean> {
    private final List<LevelStationData> items;

    public CreateLevelStationDataList(List<LevelStationData> items) {
        this.items = items;
    }

    @Override
    public final l<ApiResponse<Boolean>> createCall(Retrofit retrofit) {
        return retrofit.create(LevelStationDataService.class).createList(items);
    }
}
