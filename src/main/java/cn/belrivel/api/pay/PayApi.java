/*
 * Static entry points for payment. One creates a member order, and two fetch WeChat Pay or Alipay
 * transaction data for an order id. Each method gets the PayService proxy through getService and
 * passes the observable, with the caller's subscriber, to the inherited request helper. The order
 * id is passed unchanged as the id query parameter.
 */
package cn.belrivel.api.pay;

import cn.belrivel.bean.OrderResult;
import cn.belrivel.bean.WechatPayResult;
import cn.belrivel.http.retrofit.BaseSubscriber;
import cn.belrivel.http.retrofit.HttpHelper;

public class PayApi extends HttpHelper {

    /**
     * 创建会员订单
     */
    public static void createMemberOrder(BaseSubscriber<OrderResult> subscriber) {
        request(getService(PayService.class).createMemberOrder(), subscriber);
    }

    /**
     * 获取微信支付信息
     * @param orderId 订单id
     */
    public static void getWxPayInfo(String orderId, BaseSubscriber<WechatPayResult> subscriber) {
        request(getService(PayService.class).getWxPayInfo(orderId), subscriber);
    }

    /**
     * 获取支付宝支付信息
     * @param orderId 订单id
     */
    public static void getAlipayInfo(String orderId, BaseSubscriber<Object> subscriber) {
        request(getService(PayService.class).getAlipayInfo(orderId), subscriber);
    }
}
