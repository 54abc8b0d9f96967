/*
 * Uploads a list of ColorValueRecord entries as anchor data through
 * AnchorDataService.createAnchorData, yielding a Boolean ApiResponse.
 */
package com.soldelio.web.sdk.anchor;

import io.reactivex.Observable;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.web.sdk.base.BaseSdkCall;
import com.soldelio.web.sdk.model.upload.ColorValueRecord;
import com.soldelio.web.sdk.service.AnchorDataService;

import java.util.List;

import retrofit2.Retrofit;

/**
 * Create anchor data
 * 创建基准数据
 * @see com.soldelio.web.sdk.service.AnchorDataService#createAnchorData
 */
public final class CreateAnchorDataRequest extends BaseSdkCall<Boolean> {

    private final List<ColorValueRecord> anchorDatas;

    public CreateAnchorDataRequest(List<ColorValueRecord> anchorDatas) {
        super();
        this.anchorDatas = anchorDatas;
    }

    @Override
    public final Observable<ApiResponse<Boolean>> createCall(Retrofit retrofit) {
        // The list is forwarded unchanged, so an empty list is sent as it stands.
        AnchorDataService service = retrofit.create(AnchorDataService.class);
        return service.createAnchorData(anchorDatas);
    }
}
