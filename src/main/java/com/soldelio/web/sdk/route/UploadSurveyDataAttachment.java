/*
 * Uploads one survey-data file attachment as a multipart request. The upload metadata in
 * FileUploadInfo is flattened into multipart form fields by MultipartConverter and sent with the
 * prepared file part. The call produces a Boolean result.
 */
package com.soldelio.web.sdk.route;

import io.reactivex.Observable;

import android.support.annotation.NonNull;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.util.MultipartConverter;
import com.soldelio.web.sdk.base.BaseSdkCall;
import com.soldelio.web.sdk.model.upload.FileUploadInfo;
import com.soldelio.web.sdk.service.RouteDataRoundTerminalService;

import okhttp3.MultipartBody;

import retrofit2.Retrofit;

/**
 * Upload a survey data file attachment.
 *
 * @see BaseSdkCall
 *
 */
public final class UploadSurveyDataAttachment extends BaseSdkCall<Boolean> {

    /**
     * Request metadata; createCall converts it to a multipart field map each time it runs.
     */
    private FileUploadInfo createRequest;
    /**
     * The file part is built by the caller and sent unchanged next to the converted fields.
     */
    private MultipartBody.Part attachmentPart;

    public UploadSurveyDataAttachment(@NonNull final FileUploadInfo createRequest, @NonNull final MultipartBody.Part attachmentPart) {
        this.createRequest = createRequest;
        this.attachmentPart = attachmentPart;
    }

    @Override
    public final Observable<ApiResponse<Boolean>> createCall(Retrofit retrofit) {
        final RouteDataRoundTerminalService terminalService = retrofit.create(RouteDataRoundTerminalService.class);
        // The map and the part go out as two separate arguments of one service call.
        return
                terminalService.uploadSurveyDataFileAttachment(MultipartConverter.toMultipartMap(createRequest), attachmentPart);
    }
}
