/*
 * Wraps the WeChat Open SDK: a lazily created, shared IWXAPI registered under APP_ID; a login that
 * sends an auth request for user info; and a pay call that builds a PayReq from a server-issued
 * WechatPayResult. Replies arrive through the SDK's callbacks, not these methods. Only failures
 * detected here reach the OnPayListener.
 */
package cn.belrivel.util;

import android.content.Context;

import cn.belrivel.MyApplication;
import cn.belrivel.bean.WechatPayResult;
import cn.belrivel.pay.BasePayHelper;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxManager {
	
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	
	/**
	 * Shared by login and pay. It is built with the context of the first getWxApi call and reused
	 * afterwards; creation is not synchronized.
	 */
	private static IWXAPI wxapi;
	
	/**
	 * Generated once per process and sent as the auth state, so a returning response's state can
	 * be matched against it.
	 */
	public static String UUID = java.util.UUID.randomUUID().toString();
	
	public static IWXAPI getWxApi(Context context){
		if (wxapi == null) {
			wxapi = WXAPIFactory.createWXAPI(context, APP_ID, true);
			wxapi.registerApp(APP_ID);
		}
		return wxapi;
	}
	
	public static void login(Context context){
		try {
	        IWXAPI wxApi = getWxApi(context);        
	        SendAuth.Req req = new SendAuth.Req();
	        req.scope = "snsapi_userinfo";
	        req.state = UUID; 
	        wxApi.sendReq(req);
        } catch (Exception e) {
        	e.printStackTrace();
        	ToastUtil.show("微信登录失败");
        }
	}
	
	public static void pay(String externData,WechatPayResult wechatPayResult,BasePayHelper.OnPayListener onPayListener){
		try {
			IWXAPI wxApi = getWxApi(MyApplication.getInstance());
	        // Without the WeChat app no request is sent; the listener gets the install prompt
	        // instead.
	        if (wxApi.isWXAppInstalled()) {
	        	PayReq req = new PayReq();
				req.appId = APP_ID;
				req.partnerId = "YOUR_WECHAT_PARTNER_ID";
				req.prepayId = wechatPayResult.getPrepayid();
				req.nonceStr = wechatPayResult.getNoncestr();
				req.timeStamp = wechatPayResult.getTimestamp();
				req.sign = wechatPayResult.getSign();
				// Fixed package value for app payments; the other signed fields come straight from
				// the server result.
				req.packageValue = "Sign=WXPay";
				req.extData = externData;
				wxApi.sendReq(req);
	        }else {
	        	payFailed("请安装微信客户端", onPayListener);
            }
        } catch (Exception e) {
        	e.printStackTrace();
        	payFailed("支付失败", onPayListener);
        }
	}
	
	/**
	 * With a null listener, failures are dropped silently.
	 */
	private static void payFailed(String msg,BasePayHelper.OnPayListener onPayListener) {
    	if (onPayListener != null) {
	        onPayListener.onFailed(msg);
        }
    } 

}
