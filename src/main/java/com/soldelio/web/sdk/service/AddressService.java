/*
 * Declares the address-book endpoints as a Retrofit interface whose methods return a Call, which
 * the caller then runs with execute or enqueue. Every path starts with a slash, so each resolves
 * from the host root and ignores any path part of the base URL.
 */
package com.soldelio.web.sdk.service;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.base.PageResult;
import com.soldelio.web.sdk.model.Address;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface AddressService {
    @PUT("/v1/address")
    Call<Void> add(@Body Address address);

    @DELETE("/v1/address")
    Call<Void> delete(@Query("id") String id);

    @GET("/v1/address/default")
    Call<Address> getDefault();

    @GET("/v1/address/first")
    Call<Address> getFirst();

    @GET("/v1/address/use")
    Call<Address> getUse();

    /**
     * Paging goes through the next-page-token header, and Retrofit leaves out a header whose value
     * is null.
     */
    @GET("/v1/address/list")
    Call<ApiResponse<PageResult<Address>>> list(@Header("next-page-token") String nextPageToken);

    @FormUrlEncoded
    @POST("/v1/address/default")
    Call<Void> setDefault(@Field("id") String id);

    @FormUrlEncoded
    @POST("/v1/address")
    Call<Void> update(@Field("id") String id);
}
