/*
 * Fetches the projects of one team: the teamId given to the constructor goes to
 * ProjectService.getTeamProjectList, and the result comes back as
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

public final class GetTeamProjectList extends BaseSdkWrappedCall<ProjectInfo> {
    /**
     * Not final, but only the constructor assigns it.
     */
    private String teamId;

    public GetTeamProjectList(String teamId) {
        this.teamId = teamId;
    }

    @Override
    public final Observable<ApiResponse<PageResult<ProjectInfo>>> createCall(Retrofit retrofit) {
        return retrofit.create(ProjectService.class).getTeamProjectList(this.teamId);
    }
}
