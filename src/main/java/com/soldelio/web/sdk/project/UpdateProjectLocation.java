/*
 * Sends a new coordinate pair for one project through ProjectService.updateProjectLocation and
 * returns the Boolean result in ApiResponse.
 */
package com.soldelio.web.sdk.project;

import io.reactivex.Observable;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.web.sdk.base.BaseSdkCall;
import com.soldelio.web.sdk.service.ProjectService;

import retrofit2.Retrofit;

public final class UpdateProjectLocation extends BaseSdkCall<Boolean> {
    private final String projectId;
    /**
     * Boxed Doubles, so null coordinates are accepted and forwarded as null.
     */
    private Double latitude;
    private Double longitude;

    public UpdateProjectLocation(String projectId, Double latitude, Double longitude) {
        this.projectId = projectId;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public final Observable<ApiResponse<Boolean>> createCall(Retrofit retrofit) {
        // Longitude goes before latitude here, the reverse of the constructor: new
        // UpdateProjectLocation(id, 30.5, 114.3) calls updateProjectLocation(id, 114.3, 30.5).
        return retrofit.create(ProjectService.class).updateProjectLocation(this.projectId, this.longitude, this.latitude);
    }
}
