/*
 * Queries the survey-task service for the task records of one task id and returns them as a paged
 * result. SurveyTaskDownloader reads data.items from the first emission.
 */
package com.soldelio.web.sdk.survey.task;

import io.reactivex.Observable;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.base.PageResult;
import com.soldelio.web.sdk.base.BaseSdkWrappedCall;
import com.soldelio.web.sdk.model.export.TaskRecord;
import com.soldelio.web.sdk.service.SurveyTaskService;

import retrofit2.Retrofit;

public final class SurveyTaskQuery extends BaseSdkWrappedCall<TaskRecord> {

    private final String taskId;

    public SurveyTaskQuery(String taskId) {
        this.taskId = taskId;
    }

    @Override
    public final Observable<ApiResponse<PageResult<TaskRecord>>> createCall(Retrofit retrofit) {
        // The id is forwarded unchanged as the only argument to get.
        return retrofit.create(SurveyTaskService.class).get(taskId);
    }
}
