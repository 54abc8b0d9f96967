/*
 * Fetches the project list through ProjectService.getProjectList with no parameters. Because it
 * extends BaseSdkWrappedCall<ProjectInfo>, createCall returns
 * ApiResponse<PageResult<ProjectInfo>>.
 */
package com.soldelio.web.sdk.project;

import io.reactivex.Observable;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.base.PageResult;
import com.soldelio.web.sdk.model.export.ProjectInfo;
import com.soldelio.web.sdk.base.BaseSdkWrappedCall;
import com.soldelio.web.sdk.service.ProjectService;

import retrofit2.Retrofit;

/**
 * No constructor is declared, so the default no-argument one applies.
 */
public final class GetProjectList extends BaseSdkWrappedCall<ProjectInfo> {

    @Override
    public final Observable<ApiResponse<PageResult<ProjectInfo>>> createCall(Retrofit retrofit) {
        return retrofit.create(ProjectService.class).getProjectList();
    }
}
