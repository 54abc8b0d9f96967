/*
 * Uploads a FileUploadInfo record, with or without a file, through one of two
 * uploadSurveyDataFileAttachment overloads of LevelSurveyLineService. The constructor used decides
 * the path: the one-argument form leaves attachment null, so createCall sends surveyData on its
 * own. The two-argument form supplies a MultipartBody.Part, which is sent together with the record
 * after MultipartConverter converts it.
 */
package com.soldelio.web.sdk.levelsurvey;

import io.reactivex.Observable;

import android.support.annotation.NonNull;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.util.MultipartConverter;
import com.soldelio.web.sdk.model.upload.FileUploadInfo;
import com.soldelio.web.sdk.base.BaseSdkCall;
import com.soldelio.web.sdk.service.LevelSurveyLineService;

import okhttp3.MultipartBody;

import retrofit2.Retrofit;

public final class UploadSurveyDataFileAttachment extends BaseSdkCall<Boolean> {
    private FileUploadInfo surveyData;
    /**
     * Null unless the two-argument constructor got a non-null part; createCall picks its endpoint
     * from this field alone.
     */
    private MultipartBody.Part attachment;

    public UploadSurveyDataFileAttachment(@NonNull FileUploadInfo surveyData) {
        this.surveyData = surveyData;
    }

    /**
     * Passing a null attachment here yields the same request as the one-argument constructor.
     */
    public UploadSurveyDataFileAttachment(@NonNull FileUploadInfo surveyData, MultipartBody.Part attachment) {
        this.surveyData = surveyData;
        this.attachment = attachment;
    }

    @Override
    public final Observable<ApiResponse<Boolean>> createCall(Retrofit retrofit) {
        if (attachment == null) {
            return retrofit.create(LevelSurveyLineService.class).uploadSurveyDataFileAttachment(surveyData);
        }
        // With an attachment the data is sent as multipart fields plus the file part
        return retrofit.create(LevelSurveyLineService.class).uploadSurveyDataFileAttachment(
                MultipartConverter.toMultipartMap(surveyData),
                attachment
        );
    }
}
