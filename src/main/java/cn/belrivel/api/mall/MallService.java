/*
 * Declares the single mall qualification call. Its @GET path is an absolute URL, so Retrofit
 * ignores the configured base URL for this request.
 */
package cn.belrivel.api.mall;

import cn.belrivel.http.retrofit.BaseResult;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.GET;

public interface MallService {

    @GET("http://api.mall.example/usermall/check/interior/qualification")
    Observable<Result<BaseResult<String>>> getMallCheckQualification();
}
