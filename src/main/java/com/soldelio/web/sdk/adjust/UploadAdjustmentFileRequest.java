/*
 * Uploads an adjustment result file together with its metadata as a multipart request through
 * AdjustService.uploadAdjustFileAttachment, yielding a Boolean ApiResponse.
 */
package com.soldelio.web.sdk.adjust;

import io.reactivex.Observable;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.util.MultipartConverter;
import com.soldelio.web.sdk.base.BaseSdkCall;
import com.soldelio.web.sdk.model.upload.FileUploadInfo;
import com.soldelio.web.sdk.service.AdjustService;

import okhttp3.MultipartBody;

import retrofit2.Retrofit;

/**
 * upload adjust file
 * 上传文件测线关联的平差结果
 * @see com.soldelio.web.sdk.service.AdjustService#uploadAdjustFileAttachment
 */
public final class UploadAdjustmentFileRequest extends BaseSdkCall<Boolean> {

    private final FileUploadInfo adjustmentFile;
    /**
     * An already-built file body part; the caller builds it and this class only forwards it.
     */
    private final MultipartBody.Part filePart;

    public UploadAdjustmentFileRequest(FileUploadInfo adjustmentFile, MultipartBody.Part filePart) {
        super();
        this.adjustmentFile = adjustmentFile;
        this.filePart = filePart;
    }

    @Override
    public final Observable<ApiResponse<Boolean>> createCall(Retrofit retrofit) {
        AdjustService service = retrofit.create(AdjustService.class);
        // The FileUploadInfo metadata is turned into multipart fields by MultipartConverter when
        // the call is built, not in the constructor, so changes to it before createCall runs are
        // included.
        return service.uploadAdjustFileAttachment(MultipartConverter.toMultipartMap(adjustmentFile), filePart);
    }
}
