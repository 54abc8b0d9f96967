package com.soldelio.web.sdk.service;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 消息
 */
public interface NewsService {

    /**
     * Relative path, resolved against the base URL. Results come back through the returned call.
     */
    @GET("survey_task/news")
    Call<List<Object>> getSurveyTaskNews(@Query("survey_task_client_id") String newsId);

    /**
     * Same endpoint with a page query that is always sent.
     */
    @GET("survey_task/news")
    Call<List<Object>> getSurveyTaskNews(@Query("survey_task_client_id") String newsId, @Query("page") int page);
}
