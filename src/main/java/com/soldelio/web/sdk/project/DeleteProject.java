/*
 * Deletes a project by id through ProjectService.delete. The response is typed
 * ApiResponse<ProjectInfo> rather than a Boolean.
 */
package com.soldelio.web.sdk.project;

import io.reactivex.Observable;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.web.sdk.model.export.ProjectInfo;
import com.soldelio.web.sdk.base.BaseSdkCall;
import com.soldelio.web.sdk.service.ProjectService;

import retrofit2.Retrofit;

public final class DeleteProject extends BaseSdkCall<ProjectInfo> {
    private final String projectId;

    public DeleteProject(String projectId) {
        // An explicit super() has the same effect as the call Java would insert implicitly.
        super();

        this.projectId = projectId;
    }

    @Override
    public final Observable<ApiResponse<ProjectInfo>> createCall(Retrofit retrofit) {
        return retrofit.create(ProjectService.class).delete(this.projectId);
    }
}
