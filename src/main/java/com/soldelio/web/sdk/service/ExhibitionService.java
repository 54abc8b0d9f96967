/*
 * Declares two Retrofit calls for exhibitions: an unpaged list with no parameters and a detail
 * lookup by id. Both parse into untyped objects.
 */
package com.soldelio.web.sdk.service;

import com.soldelio.pocket.base.PageResult;
import com.soldelio.pocket.base.ApiResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ExhibitionService {
    /**
     * 线下展览列表
     */
    @GET("/v1/exhibition/list")
    Call<ApiResponse<PageResult<Object>>> getExhibitionItemList();

    /**
     * 获取展览的详情
     */
    @GET("/v1/exhibition")
    Call<Object> getExhibitionView(@Query("id") String exhibitionId);
}
