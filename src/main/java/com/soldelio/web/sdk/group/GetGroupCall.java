/*
 * Looks up group project records either for one project client id or for a list of them; each
 * constructor fills only one of the two fields, and request picks the matching group service
 * method.
 */
package com.soldelio.web.sdk.group;

import io.reactivex.Observable;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.base.PageResult;
import com.soldelio.web.sdk.base.BaseSdkWrappedCall;
import com.soldelio.web.sdk.model.export.ProjectRecord;
import com.soldelio.web.sdk.service.GroupService;

import java.util.List;

import retrofit2.Retrofit;

public final class GetGroupCall extends BaseSdkWrappedCall<ProjectRecord> {
    private List<String> projectClientIds;
    private String projectClientId;

    public GetGroupCall(List<String> projectClientIds) {
        this.projectClientIds = projectClientIds;
    }

    public GetGroupCall(String projectClientId) {
        this.projectClientId = projectClientId;
    }

    @Override
    public final Observable<ApiResponse<PageResult<ProjectRecord>>> request(Retrofit retrofit) {
        GroupService groupService = retrofit.create(GroupService.class);
        // A non-null single id takes priority; the list constructor leaves it null, so the list
        // path runs for that case.
        if (projectClientId != null) {
            return groupService.getGroupByProjectClientId(projectClientId);
        } else {
            return groupService.getGroupByProjectClientIds(projectClientIds);
        }
    }
}
