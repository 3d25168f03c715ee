/*
 * Retrofit call that reports a material event: a GET to operating/material/report, with the event
 * type and the numeric material id as query parameters.
 */
package com.dalletia.operating.api;

import com.dalletia.operating.response.BaseResult;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ReportService {

    @GET("operating/material/report")
    Observable<Result<BaseResult<Object>>> report(@Query("type") String type, @Query("materialId") int materialId);
}
