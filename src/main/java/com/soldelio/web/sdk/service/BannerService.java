package com.soldelio.web.sdk.service;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * Fetches the explore-page banners as an untyped list with no wrapper.
 */
public interface BannerService {
    @GET("/v1/banner/explore")
    Call<List<Object>> getExploreBannerList();
}
