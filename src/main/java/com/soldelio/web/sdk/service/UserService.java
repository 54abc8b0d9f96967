/*
 * Declares RxJava 2 endpoints for users and organizations: fetching a user by application type,
 * searching users by name, managing organizations and their members, and resetting change numbers.
 * Overloads that add page or id reuse the same path and differ only by the extra query parameter.
 * Replies are ApiResponse envelopes, mostly around untyped Object or PageResult<Object>.
 */
package com.soldelio.web.sdk.service;

import io.reactivex.Observable;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.base.PageResult;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserService {

    /**
     * application_type is a primitive int, so it is always sent.
     */
    @GET("v1/user/get")
    Observable<ApiResponse<Object>> get(@Query("application_type") int applicationType);

    /**
     * Adds an id filter to the same path; a null id is left out, which gives the request of the
     * overload above.
     */
    @GET("v1/user/get")
    Observable<ApiResponse<Object>> get(@Query("application_type") int applicationType, @Query("id") Long id);

    @GET("v1/user/query")
    Observable<ApiResponse<PageResult<Object>>> getUserList(@Query("user_name") String userName);

    /**
     * Paged overload on the same path; its reply is declared as ApiResponse<Object> rather than as
     * a PageResult.
     */
    @GET("v1/user/query")
    Observable<ApiResponse<Object>> getUserList(@Query("user_name") String userName, @Query("page") int page);

    @GET("v1/organization/list")
    Observable<ApiResponse<PageResult<Object>>> getOrganization(@Query("user_id") Long userId);

    /**
     * page is a primitive int and is always sent; the one-argument form sends no page at all.
     */
    @GET("v1/organization/list")
    Observable<ApiResponse<PageResult<Object>>> getOrganization(@Query("user_id") Long userId, @Query("page") int mPage);

    /**
     * The organization name goes in a form field named orgName, while the user id uses user_id.
     */
    @FormUrlEncoded
    @POST("v1/organization/create")
    Observable<ApiResponse<Object>> createOrganization(@Field("user_id") Long userId, @Field("orgName") String orgName);

    /**
     * Removes an organization through an HTTP DELETE with query parameters, whereas member removal
     * below is a form POST.
     */
    @DELETE("v1/organization")
    Observable<ApiResponse<Boolean>> deleteOrganization(@Query("user_id") Long userId, @Query("org_id") Long orgId);

    @FormUrlEncoded
    @POST("v1/organization/user/delete")
    Observable<ApiResponse<Boolean>> deleteOrganizationUser(@Field("user_id") Long userId, @Field("org_id") Long orgId);

    @GET("v1/organization/user/list")
    Observable<ApiResponse<PageResult<Object>>> listOrganizationUser(@Query("user_id") Long userId, @Query("org_id") Long orgId);

    /**
     * Paged form of the member list; page is always sent, as it is a primitive int.
     */
    @GET("v1/organization/user/list")
    Observable<ApiResponse<PageResult<Object>>> listOrganizationUser(@Query("user_id") Long userId, @Query("org_id") Long orgId, @Query("page") int page);

    /**
     * hard is a primitive boolean, so the reset field is always sent as true or false.
     */
    @FormUrlEncoded
    @POST("v1/user/changeNo/reset")
    Observable<ApiResponse<Boolean>> resetChangeNo(@Field("reset") boolean hard);

}
