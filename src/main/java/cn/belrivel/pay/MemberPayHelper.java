/*
 * Buys membership in two ways: createOrder() asks the server for a new member order and then pays
 * it through the base class's WeChat or Alipay flow, while exchangedMemberByCoin() trades coins
 * for membership in one request. Results of both reach the caller only through the inherited
 * listener callbacks.
 */
package cn.belrivel.pay;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;

import cn.belrivel.http.HttpRequestUtils;
import cn.belrivel.model.MemberShip;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class MemberPayHelper extends BasePayHelper {

    /**
     * Set by setPayType before createOrder; if left null, pay() treats it as Alipay.
     */
    private PayType mPayType;

    public MemberPayHelper(Lifecycle lifecycle, Activity activity) {
        super(lifecycle, activity);
    }

    public void setPayType(PayType payType) {
        this.mPayType = payType;
    }

    @Override
    public void createOrder() {
        String url = "http://api.cookbook.example/pub/create/member/order";
        HttpRequestUtils.get(url, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String content) {
                try {
                    MemberShip memberShip = new Gson().fromJson(content, MemberShip.class);
                    // An order is accepted only when parsing succeeds, code is 0 and data is
                    // present; e.g. code 0 with data id "M1" leads to pay("M1", mPayType).
                    if (memberShip != null && memberShip.getData() != null && memberShip.getCode() == 0) {
                        pay(memberShip.getData().getId(), mPayType);
                    } else {
                        // Calling onFailure here routes the fixed "order creation failed" text
                        // through the same path as a network failure.
                        onFailure(null, "创建订单失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(null, "创建订单失败");
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                onPayFailed(content);
            }
        });
    }

    public void exchangedMemberByCoin(String type) {
        // The started callback fires before the request is sent, so a failure always follows a
        // start.
        onPayStated();
        AsyncHttpResponseHandler res = new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String content) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    String state = jsonObject.getString("state");
                    String message = jsonObject.getString("message");
                    // State "200" calls onPaySuccess with "200" as its argument in place of an
                    // order number; a missing "state" or "message" key throws and lands in the
                    // catch, reporting the exception text.
                    if ("200".equals(state)) {
                        onPaySuccess(state);
                    } else {
                        onPayFailed(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onPayFailed(e.getMessage());
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                onPayFailed(content);
            }
        };
        String url = "http://api.cookbook.example/belrivel/exchangeMemberShipByCoin.shtml";
        RequestParams params = new RequestParams();
        params.put("type", type);
        HttpRequestUtils.get(url, params, res);
    }
}
