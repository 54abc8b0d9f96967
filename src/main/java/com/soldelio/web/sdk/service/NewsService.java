package com.soldelio.web.sdk.service;

import java.util.List;

import retrofit2.Callback;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 消息
 */
public interface NewsService {

    /**
     * Relative path, resolved against the base URL. Results go to the supplied callback.
     */
    @GET("survey_task/news")
    void getSurveyTaskNews(@Query("survey_task_client_id") String newsId, Callback<List<Object>> callback);

    /**
     * Same endpoint with a page query that is always sent.
     */
    @GET("survey_task/news")
    void getSurveyTaskNews(@Query("survey_task_client_id") String newsId, @Query("page") int page, Callback<List<Object>> callback);
}
