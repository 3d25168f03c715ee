/*
 * Retrofit GET declarations for order creation and the two payment-data lookups. Each returns an
 * Observable of an adapter Result that wraps a BaseResult payload.
 */
package cn.belrivel.api.pay;

import cn.belrivel.bean.OrderResult;
import cn.belrivel.bean.WechatPayResult;
import cn.belrivel.http.retrofit.BaseResult;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface PayService {


    /**
     * 创建会员订单
     */
    @GET("/pub/create/member/order")
    Observable<Result<BaseResult<OrderResult>>> createMemberOrder();

    /**
     * 获取微信支付信息
     * @param id 订单id
     */
    @GET("/usr/weixin/transaction")
    Observable<Result<BaseResult<WechatPayResult>>> getWxPayInfo(@Query("id") String id);

    /**
     * 获取支付宝支付信息
     * @param id 订单id
     */
    @GET("/usr/alipay/transaction")
    Observable<Result<BaseResult<Object>>> getAlipayInfo(@Query("id") String id);

}
