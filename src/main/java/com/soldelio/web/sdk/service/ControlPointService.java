/*
 * Declares two Retrofit overloads for the same control_point query, both returning RxJava
 * Observables. The path has no leading slash, so it is resolved against the base URL's path. The
 * paged overload always sends page, since an int cannot be null.
 */
package com.soldelio.web.sdk.service;

import io.reactivex.Observable;

import com.soldelio.pocket.base.PageResult;
import com.soldelio.pocket.base.ApiResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ControlPointService {
    /**
     * 获取指定监测布置图下的所有监测点
     *
     * @param control_point_id 布置图id
     */
    @GET("v1/control_point")
    Observable<ApiResponse<PageResult<Object>>> getApiCpBasic(@Query("control_point_id") Long control_point_id);

    /**
     * 分页获取指定监测布置图下的所有监测点
     *
     * @param control_point_id 布置图id
     * @param page             页码
     */
    @GET("v1/control_point")
    Observable<ApiResponse<PageResult<Object>>> getApiCpBasic(@Query("control_point_id") Long control_point_id, @Query("page") int page);
}
