/*
 * Retrofit GET definitions for the interest endpoints. Submission sends the comma-joined names in
 * one query parameter named interest, and each response arrives wrapped in Result and BaseResult.
 */
package cn.belrivel.api.interests;

import cn.belrivel.bean.InterestResult;
import cn.belrivel.http.retrofit.BaseResult;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface InterestService {
    @GET("/pub/get/all/intersts")
    Observable<Result<BaseResult<List<InterestResult>>>> getAllInterests();

    @GET("/pub/get/user/intersts")
    Observable<Result<BaseResult<List<String>>>> getUserInterests();

    @GET("/public/submitInterest.shtml")
    Observable<Result<BaseResult<Object>>> submitInterest(@Query("interest") String interest);
}
