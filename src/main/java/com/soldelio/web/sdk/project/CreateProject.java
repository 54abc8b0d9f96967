/*
 * Creates a project from a ProjectInfo through ProjectService.create. Unlike the Boolean calls,
 * its result type is ProjectTree, so createCall returns Observable<ApiResponse<ProjectTree>>.
 */
package com.soldelio.web.sdk.project;

import io.reactivex.Observable;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.web.sdk.model.export.ProjectInfo;
import com.soldelio.web.sdk.model.export.ProjectTree;
import com.soldelio.web.sdk.base.BaseSdkCall;
import com.soldelio.web.sdk.service.ProjectService;

import retrofit2.Retrofit;

public final class CreateProject extends BaseSdkCall<ProjectTree> {
    /**
     * Forwarded as is; no field of the ProjectInfo is checked here.
     */
    private final ProjectInfo project;

    public CreateProject(ProjectInfo project) {
        this.project = project;
    }

    @Override
    public final Observable<ApiResponse<ProjectTree>> createCall(Retrofit retrofit) {
        return retrofit.create(ProjectService.class).create(this.project);
    }
}
