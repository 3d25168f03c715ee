/*
 * Retrofit definitions for the comment endpoints, each returning an Observable of a Result that
 * wraps BaseResult. Sending a comment puts all five fields in query parameters of a POST. The
 * compliance check posts a CommentVerifyRequest as the request body.
 */
package cn.belrivel.api.comment;

import cn.belrivel.api.request.CommentVerifyRequest;
import cn.belrivel.http.retrofit.BaseResult;
import cn.belrivel.model.CommentPo;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CommentService {
    @POST("/belrivel/deliverComment.shtml")
    Observable<Result<BaseResult<CommentPo>>> sendComment(@Query("id") String id, @Query("targetuserid") String targetuserid, @Query("replyid") String replyid, @Query("text") String text, @Query("type") String type);

    @POST("/pub/check/text/is/compliance")
    Observable<Result<BaseResult<Object>>> verifyComment(@Body CommentVerifyRequest verifyRequest);

}
