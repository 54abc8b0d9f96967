package com.soldelio.web.sdk.service;

import io.reactivex.Observable;

import com.soldelio.pocket.base.PageResult;
import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.web.sdk.model.export.ProjectRecord;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 内部检测组Api
 */

public interface GroupService {

    /**
     * 根据服务端项目ID获取内部检测组
     *
     * @param project_client_id 服务端项目id
     */
    @GET("v1/group/list")
    Observable<ApiResponse<PageResult<ProjectRecord>>> getGroupByProjectClientId(@Query("project_client_id") String project_client_id);

    /**
     * 根据多个服务端项目ID获取内部检测组
     *
     * @param project_client_ids 服务端项目id集合
     */
    @GET("v1/group/list")
    Observable<ApiResponse<PageResult<ProjectRecord>>> getGroupByProjectClientIds(@Query("project_client_ids") List<String> project_client_ids);
}
