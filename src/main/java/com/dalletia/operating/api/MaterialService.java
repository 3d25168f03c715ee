/*
 * Retrofit call for one material: a GET to operating/material/info with materialId as a query.
 * Result carries failures as values instead of stream errors.
 */
package com.dalletia.operating.api;

import com.dalletia.operating.response.BaseResult;
import com.dalletia.operating.response.MaterialResult;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface MaterialService {

    @GET("operating/material/info")
    Observable<Result<BaseResult<MaterialResult>>> getMaterialInfo(@Query("materialId") String materialId);
}
