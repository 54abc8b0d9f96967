/*
 * Declares one Retrofit call that fetches the logistics list in a single unpaged request.
 */
package com.soldelio.web.sdk.service;

import com.soldelio.pocket.base.PageResult;
import com.soldelio.pocket.base.ApiResponse;

import retrofit2.Call;
import retrofit2.http.GET;

public interface LogisticsService {
    /**
     * 物流信息
     */
    @GET("/v1/logistics/list")
    Call<ApiResponse<PageResult<Object>>> list();
}
