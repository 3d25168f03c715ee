/*
 * Starts an in-app payment for an order and reports the outcome as a broadcast sent from the
 * owning Activity. pay picks a signing request by purchase kind. Each request fetches
 * server-signed parameters, then either hands them to the WeChat SDK through payByWeixin or, for
 * any other pay type, sorts the returned fields into a key=value&... string and runs the Alipay
 * PayTask on a new thread. The Alipay result comes back through a Handler built in pay, which
 * broadcasts success only for status "9000". The two order-creation methods first create the order
 * on the server, then either give the new id to a callback (pay type "other") or call pay with it;
 * the buyType field is shared by all these calls and is what every broadcast carries.
 */
package cn.belrivel.alipay;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.belrivel.bean.AlbumOrderResult;
import cn.belrivel.bean.PayBean;
import cn.belrivel.http.Api;
import cn.belrivel.http.HttpRequestUtils;
import cn.belrivel.util.JsonToObject;
import cn.belrivel.util.NetTool;
import cn.belrivel.util.PayResult;
import cn.belrivel.util.ToastUtil;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the Activity used as SDK context and broadcast sender, plus the buyType of the latest
 * request; one instance can serve several calls, but they all share that one field.
 */
public class PayUtils {

    private static String TAG = "PayUtils";
    /**
     * Passed to createWXAPI, registerApp and PayReq.appId in payByWeixin, so all three use the
     * same id.
     */
    public static final String WEIXIN_APP_ID = "WEIXIN_APP_ID_PLACEHOLDER";
    /**
     * Only getMallPayInfo uses this, calling getRSAsignature off the main thread; the other
     * signing paths post to a servlet directly.
     */
    private Api api = new Api();
    /**
     * Passed to PayTask and WXAPIFactory and used to send every result broadcast; it is kept for
     * the life of this object and used from asynchronous callbacks.
     */
    private final Activity mActivity;
    /**
     * Handler message code for a finished Alipay PayTask; msg.obj carries the raw result string
     * that the Handlers in pay parse with PayResult.
     */
    private static final int PAY_SURE_FLAG = 1;
    /**
     * Handler code whose msg.obj each Handler in pay shows in a toast before broadcasting failure.
     */
    private static final int PAY_CHECK_FLAG = 2;
    /**
     * Purchase kind copied into every broadcast by sendBroadcast; overwritten by pay and by both
     * order-creation methods, and empty until one of them runs.
     */
    private String buyType = "";

    /**
     * Only stores the Activity; nothing is requested until pay or an order-creation method is
     * called.
     */
    public PayUtils(Activity mActivity) {
        super();
        this.mActivity = mActivity;
    }

    /**
     * create the order info. 创建订单信息，各项以 & 连接
     */
    private static String getOrderInfo(List<Map.Entry<String, String>> mapList) {

        // Each entry is appended in list order through its toString form, which for the Gson map
        // entries produced by jsonStr2Map is key=value; values are joined as they are, with no URL
        // encoding.
        String orderInfo = "";
        for (int x = 0; x < mapList.size(); x++) {
            orderInfo = orderInfo + mapList.get(x).toString() + "&";
        }
        // An empty list gives an empty string, which every caller treats as a failure; returning
        // here also keeps substring from being called with an end index of -1.
        if (orderInfo.length() == 0) {
            return orderInfo;
        }
        // Drops the trailing "&": for entries a=1 and b=2 the loop builds "a=1&b=2&" and this
        // returns "a=1&b=2".
        orderInfo = orderInfo.substring(0, orderInfo.length() - 1);
        return orderInfo;
    }

    /**
     * mapSort 按 key 排序
     */
    private static List<Map.Entry<String, String>> mapSort(Map<String, String> map) {
        // 通过ArrayList构造函数把map.entrySet()转换成list
        List<Map.Entry<String, String>> list = new ArrayList<Map.Entry<String, String>>(map.entrySet());

        // 通过比较器实现比较排序
        Collections.sort(list, new Comparator<Map.Entry<String, String>>() {
            @Override
            public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                // Plain String.compareTo, so keys sort by UTF-16 code unit: "Z_key" comes before
                // "a_key", and "app_id", "biz_content", "sign" keep that order. The joined string
                // therefore does not depend on the map's own iteration order.
                return o1.getKey().toString().compareTo(o2.getKey());
            }
        });

        return list;
    }

    /**
     * json字符串装换map对象 {"":"","":""}，解析失败返回 null
     */
    private static Map<String, String> jsonStr2Map(String jstr) {
        // Stays null if parsing throws; the exception is swallowed, so callers only see null and
        // report a generic failure.
        Map<String, String> map = null;
        try {
            Gson gson = new GsonBuilder().create();
            // A nested object or array as a value makes fromJson throw, which lands in the empty
            // catch below.
            map = gson.fromJson(jstr, new TypeToken<Map<String, String>>() {
            }.getType());
        } catch (Exception e) {
        }
        return map;

    }


    /**
     * 获取商城订单签名并发起支付
     */
    public void getMallPayInfo(final String id, final Handler handler,
                               final String payType, final String type) {
        // The blocking Api call runs in doInBackground, and the reply is handled in onPostExecute
        // on the main thread, where toasts are allowed.
        new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... params) {
                // Returns the raw server reply: for "weixinpay" it is parsed as a PayBean,
                // otherwise as a flat JSON map of Alipay order fields.
                return api.getRSAsignature(mActivity, id, payType, type);
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // payType must be non-null because equals is called on it; any value other than
                // "weixinpay" takes the Alipay branch.
                if (payType.equals("weixinpay")) {
                    PayBean bean = JsonToObject.jsonToPayBean(result);
                    // Only a parsed bean with status "200" goes on to WeChat; a null bean or any
                    // other status shows a toast and broadcasts failure.
                    if (bean != null && bean.getStatus().equals("200")) {
                        payByWeixin(bean.getData());
                    } else {
                        ToastUtil.show("支付失败，请稍后重试！");
                        sendBroadcast(false);

                    }
                } else {
                    // A null map means the reply was not a parsable flat object; failure is
                    // broadcast and the method stops before anything reaches PayTask.
                    Map<String, String> map = jsonStr2Map(result);
                    if (map == null) {
                        Toast.makeText(mActivity, "支付失败，请稍后重试！",
                                Toast.LENGTH_SHORT).show();
                        sendBroadcast(false);
                        return;
                    }

                    // Sorting by key before joining makes the order string deterministic, e.g.
                    // {"sign":"s","app_id":"1"} becomes "app_id=1&sign=s".
                    final String payInfo = getOrderInfo(mapSort(map));
                    if (TextUtils.isEmpty(payInfo)) {
                        Toast.makeText(mActivity, "支付失败，请稍后重试！",
                                Toast.LENGTH_SHORT).show();
                        sendBroadcast(false);
                        return;
                    }
                    // PayTask.pay blocks until the Alipay flow ends, which is why it runs on its
                    // own Thread rather than in onPostExecute.
                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(mActivity);
                            String result = alipay.pay(payInfo, true);

                            // This Message is the only way the outcome leaves the worker thread;
                            // the Handler from pay receives it on the Looper thread it was created
                            // on and does the parsing and broadcasting there.
                            Message msg = new Message();
                            msg.what = PAY_SURE_FLAG;
                            msg.obj = result;
                            handler.sendMessage(msg);
                        }
                    };

                    // 必须异步调用
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }
            }
        }.execute();
    }

    /**
     * 1v1课程支付
     *
     * @param type online_teach/online_teach_package
     */
    public void getOnlineTeachPayInfo(final String id, final Handler handler, final String paytype, final String type) {
        // Sends the same three fields as the other signing requests; type is the buyType,
        // online_teach or online_teach_package when called from pay.
        RequestParams param = new RequestParams();
        param.put("id", id);
        param.put("paytype", paytype);
        param.put("type", type);
        // The servlet replies with WeChat parameters or an Alipay field map depending on paytype;
        // onSuccess then follows the same branches as getMallPayInfo.
        HttpRequestUtils.post("https://pay.example/onlineTeachSignServlet", param, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                Log.e("OnStart()-sendPayInfo", "onStart");
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                // paytype must be non-null; unlike getMallPayInfo, failure toasts here go through
                // ToastUtil instead of Toast.
                if (paytype.equals("weixinpay")) {
                    PayBean bean = JsonToObject.jsonToPayBean(content);
                    if (bean != null && bean.getStatus().equals("200")) {
                        payByWeixin(bean.getData());
                    } else {
                        ToastUtil.show("支付失败，请稍后重试！");
                        sendBroadcast(false);

                    }
                } else {
                    Map<String, String> map = jsonStr2Map(content);
                    if (map == null) {
                        ToastUtil.show("支付失败，请稍后重试！");
                        sendBroadcast(false);
                        return;
                    }

                    // Same sort-and-join as in getMallPayInfo; an empty result means the server
                    // sent an empty object, and it is reported as a failure.
                    final String payInfo = getOrderInfo(mapSort(map));
                    if (TextUtils.isEmpty(payInfo)) {
                        ToastUtil.show("支付失败，请稍后重试！");
                        sendBroadcast(false);
                        return;
                    }
                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(mActivity);
                            String result = alipay.pay(payInfo, true);

                            Message msg = new Message();
                            msg.what = PAY_SURE_FLAG;
                            msg.obj = result;
                            handler.sendMessage(msg);
                        }
                    };

                    // 必须异步调用
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }
            }

            @Override
            public void onFailure(Throwable e, String content) {
                super.onFailure(e, content);
                ToastUtil.show("暂时不能支付，请重试~");
                sendBroadcast(false);
            }
        });
    }

    /**
     * 专辑课程支付
     */
    private void getOnlineTeachAlbumPayInfo(final String id, final Handler handler, final String paytype, final String type) {
        // Reached only from pay for online_album_teach; it builds the same request shape as the
        // other signing calls.
        RequestParams param = new RequestParams();
        param.put("id", id);
        param.put("paytype", paytype);
        param.put("type", type);
        // Shares this servlet with getMallOrderPayInfo; the two requests differ only in the type
        // value sent.
        HttpRequestUtils.post("https://pay.example/signServlet",
                param, new AsyncHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        Log.e("OnStart()-sendPayInfo", "onStart");
                    }

                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        if (paytype.equals("weixinpay")) {  //微信支付返回
                            PayBean bean = JsonToObject.jsonToPayBean(content);
                            if (bean != null && bean.getStatus().equals("200")) {
                                payByWeixin(bean.getData());
                            } else {
                                ToastUtil.show("支付失败，请稍后重试！");
                                sendBroadcast(false);
                            }
                        } else {  //支付宝支付返回
                            Map<String, String> map = jsonStr2Map(content);
                            if (map == null) {
                                ToastUtil.show("支付失败，请稍后重试！");
                                sendBroadcast(false);

                                return;
                            }

                            final String payInfo = getOrderInfo(mapSort(map));
                            if (TextUtils.isEmpty(payInfo)) {
                                ToastUtil.show("支付失败，请稍后重试！");
                                sendBroadcast(false);
                                return;
                            }
                            Runnable payRunnable = new Runnable() {

                                @Override
                                public void run() {
                                    PayTask alipay = new PayTask(mActivity);
                                    String result = alipay.pay(payInfo, true);  //支付回调内容
                                    Message msg = new Message();
                                    msg.what = PAY_SURE_FLAG;
                                    msg.obj = result;
                                    handler.sendMessage(msg);
                                }
                            };

                            // 必须异步调用
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        ToastUtil.show("暂时不能支付，请重试~");
                        sendBroadcast(false);
                    }
                });
    }

    /**
     * 积分商城订单支付
     */
    private void getMallOrderPayInfo(final String id, final Handler handler, final String paytype, final String type) {
        // Reached from pay for coin_mall; the type field, set to that buyType, is the only
        // difference from the album request.
        RequestParams param = new RequestParams();
        param.put("id", id);
        param.put("paytype", paytype);
        param.put("type", type);
        HttpRequestUtils.post("https://pay.example/signServlet", param, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                Log.e("OnStart()-sendPayInfo", "onStart");
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                if (paytype.equals("weixinpay")) {  //微信支付返回
                    PayBean bean = JsonToObject.jsonToPayBean(content);
                    if (bean != null && bean.getStatus().equals("200")) {
                        payByWeixin(bean.getData());
                    } else {
                        ToastUtil.show("支付失败，请稍后重试！");
                        sendBroadcast(false);

                    }
                } else {  //支付宝支付返回
                    Map<String, String> map = jsonStr2Map(content);
                    if (map == null) {
                        ToastUtil.show("支付失败，请稍后重试！");
                        sendBroadcast(false);

                        return;
                    }

                    final String payInfo = getOrderInfo(mapSort(map));
                    if (TextUtils.isEmpty(payInfo)) {
                        ToastUtil.show("支付失败，请稍后重试！");
                        sendBroadcast(false);
                        return;
                    }
                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(mActivity);
                            String result = alipay.pay(payInfo, true);  //支付回调内容
                            Message msg = new Message();
                            msg.what = PAY_SURE_FLAG;
                            msg.obj = result;
                            handler.sendMessage(msg);
                        }
                    };

                    // 必须异步调用
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                ToastUtil.show("暂时不能支付，请重试~");
                sendBroadcast(false);
            }
        });
    }


    /**
     * 微信支付
     *
     * @param payPro 微信支付参数
     */
    private void payByWeixin(PayBean.PayPro payPro) {
        // 通过WXAPIFactory工厂，生成IWXAPI的实例
        IWXAPI msgApi = WXAPIFactory.createWXAPI(mActivity, WEIXIN_APP_ID);
        // 将该app注册到微信
        msgApi.registerApp(WEIXIN_APP_ID);

        // With WeChat missing, no request is sent; failure is broadcast and then a toast asks the
        // user to install the client.
        if (msgApi.isWXAppInstalled()) {
            // The four per-order values (prepayId, nonceStr, timeStamp, sign) come from the server
            // reply; partnerId, packageValue and extData are constants.
            PayReq payReq = new PayReq();
            payReq.appId = WEIXIN_APP_ID; // 微信APPID
            payReq.partnerId = "WEIXIN_PARTNER_ID_PLACEHOLDER";// 商户号
            payReq.prepayId = payPro.getPrepayid();
            payReq.nonceStr = payPro.getNoncestr(); // 随机串
            payReq.timeStamp = payPro.getTimestamp(); // 时间戳
            payReq.packageValue = "Sign=WXPay";
            payReq.sign = payPro.getSign(); // 签名
            payReq.extData = "app data"; // 扩展字段
            // sendReq hands off to the WeChat app; this class sends no broadcast on this path, so
            // the outcome never reaches the Handlers built in pay.
            msgApi.sendReq(payReq);
        } else {
            sendBroadcast(false);
            ToastUtil.show("请安装微信客户端");
        }
    }

    /**
     * 支付接口
     *
     * @param id      订单ID
     * @param payType 支付类型
     * @param buyType 购买类型 mall、coin_mall、online_teach、online_teach_package、online_album_teach
     */
    public void pay(final String id, String payType, String buyType) {
        // Stored before dispatch so every broadcast from this request, early failures included,
        // carries this buyType.
        this.buyType = buyType;
        // buyType must be non-null; a value not matched below falls to the last branch, which uses
        // the same signing path as "mall".
        if (buyType.equals("online_teach") || buyType.equals("online_teach_package")) {
            // Each branch builds its own Handler on the calling thread's Looper, so pay must run
            // on a thread that has one, such as the main thread; apart from log lines, the five
            // Handlers behave the same.
            getOnlineTeachPayInfo(id, new Handler() {
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case PAY_SURE_FLAG:

                            // Parses the raw string that the Alipay worker thread put in msg.obj.
                            PayResult payResult = new PayResult((String) msg.obj);
                            String resultInfo = payResult.getResultStatus();
                            // resultStatus 为“9000”则代表支付成功
                            if (TextUtils.equals(resultInfo, "9000")) {
                                sendBroadcast(true);
                                // Returning skips the trailing failure broadcast, so a successful
                                // payment sends exactly one broadcast, with code 0.
                                return;
                            } else if (TextUtils.equals(resultInfo, "8000")) {
                                // A "8000" status only adds a "being confirmed" toast; it still
                                // ends in the failure broadcast below.
                                ToastUtil.show("支付结果确认中");
                            } else {
                                ToastUtil.show("支付失败");
                            }
                            break;
                        case PAY_CHECK_FLAG:
                            ToastUtil.show("检查结果为: " + msg.obj);
                            break;
                        default:
                            break;

                    }
                    // Reached for every case except "9000": any other status shows 支付失败 and then
                    // broadcasts code -1, and PAY_CHECK_FLAG or an unknown message code also ends
                    // here.
                    sendBroadcast(false);
                }
            }, payType, buyType);
        } else if (buyType.equals("online_album_teach")) {
            // Album purchases; this Handler matches the one above except for an extra log line on
            // failure.
            getOnlineTeachAlbumPayInfo(id, new Handler() {
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case PAY_SURE_FLAG:
                            PayResult payResult = new PayResult((String) msg.obj);
                            String resultInfo = payResult.getResultStatus();
                            // resultStatus 为“9000”则代表支付成功
                            if (TextUtils.equals(resultInfo, "9000")) {
                                sendBroadcast(true);
                                return;
                            } else if (TextUtils.equals(resultInfo, "8000")) {
                                ToastUtil.show("支付结果确认中");
                            } else {
                                ToastUtil.show("支付失败");
                                Log.e("dev", "支付失败1");
                            }
                            break;
                        case PAY_CHECK_FLAG:
                            ToastUtil.show("检查结果为: " + msg.obj);
                            break;
                        default:
                            break;
                    }
                    sendBroadcast(false);
                }
            }, payType, buyType);
        } else if (buyType.equals("mall")) {  //订单支付
            // "mall" orders are signed through Api.getRSAsignature on an AsyncTask rather than
            // through an HTTP post.
            getMallPayInfo(id, new Handler() {
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case PAY_SURE_FLAG:
                            PayResult payResult = new PayResult((String) msg.obj);
                            String resultInfo = payResult.getResultStatus();

                            // resultStatus 为“9000”则代表支付成功
                            if (TextUtils.equals(resultInfo, "9000")) {
                                sendBroadcast(true);

                                return;
                            } else if (TextUtils.equals(resultInfo, "8000")) {
                                ToastUtil.show("支付结果确认中");
                            } else {
                                ToastUtil.show("支付失败");
                                Log.e("dev", "支付失败1");
                            }
                            break;
                        case PAY_CHECK_FLAG:
                            ToastUtil.show("检查结果为: " + msg.obj);
                            break;
                        default:
                            break;
                    }
                    sendBroadcast(false);
                }
            }, payType, buyType);
        } else if (buyType.equals("coin_mall")) {
            //积分商城支付
            getMallOrderPayInfo(id, new Handler() {
                // Handles coin_mall results from getMallOrderPayInfo with the same success and
                // failure rules as the branches above.
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case PAY_SURE_FLAG:
                            PayResult payResult = new PayResult((String) msg.obj);
                            String resultInfo = payResult.getResultStatus();

                            // resultStatus 为“9000”则代表支付成功
                            if (TextUtils.equals(resultInfo, "9000")) {
                                sendBroadcast(true);
                                return;
                            } else if (TextUtils.equals(resultInfo, "8000")) {
                                ToastUtil.show("支付结果确认中");
                            } else {
                                ToastUtil.show("支付失败");
                                Log.e("dev", "支付失败1");
                            }
                            break;
                        case PAY_CHECK_FLAG:
                            ToastUtil.show("检查结果为: " + msg.obj);
                            break;
                        default:
                            break;
                    }
                    sendBroadcast(false);
                }
            }, payType, buyType);
        } else {
            // Fallback for any buyType not listed above; it signs through getMallPayInfo exactly
            // like "mall".
            getMallPayInfo(id, new Handler() {
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case PAY_SURE_FLAG:
                            PayResult payResult = new PayResult((String) msg.obj);
                            String resultInfo = payResult.getResultStatus();

                            // resultStatus 为“9000”则代表支付成功
                            if (TextUtils.equals(resultInfo, "9000")) {
                                sendBroadcast(true);
                                return;
                            } else if (TextUtils.equals(resultInfo, "8000")) {
                                ToastUtil.show("支付结果确认中");
                            } else {
                                ToastUtil.show("支付失败");
                                Log.e("dev", "支付失败1");
                            }
                            break;
                        case PAY_CHECK_FLAG:
                            ToastUtil.show("检查结果为: " + msg.obj);
                            break;
                        default:
                            break;
                    }
                    sendBroadcast(false);
                }
            }, payType, buyType);
        }

    }


    /**
     * 创建订单接口
     *
     * @param goodsId 商品id
     * @param payType 支付类型
     * @param buyType 购买类型
     */
    public void createCrashOrder(String goodsId, final String payType, final String buyType, OnCreateOrderCallback callback) {
        // Set here too, so a failure broadcast sent during order creation already carries this
        // buyType.
        this.buyType = buyType;
        RequestParams params = new RequestParams();
        params.put("id", goodsId);
        // Only the goods id is sent; payType and buyType stay local until the order exists.
        HttpRequestUtils.get("http://api.example/app/createOnlineTeachCashOrder.shtml", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    // getString throws JSONException when "state" is missing, and getInt does so
                    // when "data" cannot be read as an int; both land in the catch, which
                    // broadcasts failure.
                    if (jObj.getString("state").equals("200")) {
                        // For example, {"state":"200","data":42} gives orderId "42".
                        String orderId = String.valueOf(jObj.getInt("data"));
                        // With payType "other" and a callback, only the order id is returned and
                        // no payment starts; with a null callback the code falls through to pay.
                        if ("other".equals(payType)) {  //如果是其他支付方式，仅返回订单id
                            if (callback != null) {
                                callback.onSuccess(orderId, payType, buyType);
                                return;
                            }
                        }
                        // pay sets buyType again and dispatches on it, so the order and the
                        // payment use the same purchase kind.
                        pay(orderId, payType, buyType);
                    } else {
                        sendBroadcast(false);
                        ToastUtil.show("订单异常");
                    }
                } catch (JSONException e) {
                    sendBroadcast(false);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable e, String responseString) {
                super.onFailure(e, responseString);
                // A network failure only shows a toast, chosen by NetTool's connectivity check; no
                // broadcast is sent on this path.
                NetTool nt = new NetTool();
                if (nt.networkAvaliable(mActivity)) {
                    ToastUtil.show("数据更新失败，请重试！");
                } else {
                    ToastUtil.show("网络异常");
                }
            }
        });
    }

    /**
     * 专辑课程订单创建
     */
    public void createTeachAlbumCrashOrder(String albumId, final String payType, final String buyType, OnCreateOrderCallback callback) {
        this.buyType = buyType;
        RequestParams params = new RequestParams();
        params.put("albumId", albumId);
        // albumId is the only parameter; the reply is a code/data object that is parsed into
        // AlbumOrderResult.
        HttpRequestUtils.get("http://api.example/usr/create/course/album/order", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String response) {
                try {
                    // A response that does not parse makes fromJson throw, and a null result fails
                    // on getCode; both are caught below and broadcast as failure.
                    AlbumOrderResult result = new Gson().fromJson(response, AlbumOrderResult.class);
                    // Success needs code 0 and a data object; here the order id is read as a
                    // string, unlike the integer "data" in createCrashOrder.
                    if (result.getCode() == 0 && result.getData() != null) {
                        String orderId = result.getData().getOrderId();
                        if ("other".equals(payType)) {  //如果是其他支付方式，仅返回订单id
                            if (callback != null) {
                                callback.onSuccess(orderId, payType, buyType);
                                return;
                            }
                        }
                        pay(orderId, payType, buyType);
                    } else {
                        sendBroadcast(false);
                        ToastUtil.show("订单异常");

                    }
                } catch (Exception e) {
                    sendBroadcast(false);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable e, String responseString) {
                super.onFailure(e, responseString);
                // Same toast-only handling as createCrashOrder: no broadcast is sent on a network
                // failure.
                NetTool nt = new NetTool();
                if (nt.networkAvaliable(mActivity)) {
                    ToastUtil.show("数据更新失败，请重试！");
                } else {
                    ToastUtil.show("网络异常");
                }
            }
        });
    }

    /**
     * Every outcome report goes through here as an Intent with action "cn.belrivel.pay", an int
     * extra "code" (0 for success, -1 for failure) and the current buyType, sent by the stored
     * Activity.
     */
    private void sendBroadcast(boolean isSuccess) {
        Intent intent = new Intent();
        if (isSuccess) {
            intent.putExtra("code", 0);
        } else {
            intent.putExtra("code", -1);
        }
        // Reads the field when the broadcast is sent, so it reflects the last pay or
        // order-creation call on this instance, not necessarily the one that started this flow.
        intent.putExtra("buyType", buyType);
        intent.setAction("cn.belrivel.pay");
        mActivity.sendBroadcast(intent);
    }

    /**
     * Used only when payType is "other": it receives the new order id plus the pay and buy types
     * given to the creation call, and no payment is started.
     */
    public interface OnCreateOrderCallback {
        void onSuccess(String orderId, String payType, String buyType);
    }
}
