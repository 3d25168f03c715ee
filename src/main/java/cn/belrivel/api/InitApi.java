/*
 * Fire-and-forget calls to device and activation endpoints, each sent through ApiUtil with the
 * application Context. clearMachine and checkMachineByUser pass no callback, so their responses
 * are ignored.
 */
package cn.belrivel.api;

import cn.belrivel.MyApplication;
import cn.belrivel.bean.BaseResponse;
import cn.belrivel.bean.BaseResponseBean;
import cn.belrivel.util.SharedPreferencesUtil;

import com.loopj.android.http.RequestParams;

public class InitApi {

    /**
     * Key of a stored boolean flag that records whether the device activation statistic has
     * already been accepted.
     */
    private static final String STATISTIC_DEVICE_APP = "STATISTIC_DEVICE_APP";
    /**
     * 清空推送设备
     */
	public static void clearMachine() {
		ApiUtil.get(MyApplication.getInstance(), "http://api.recipes.example/public/clearMachineUser.shtml", null, null);
	}
    

    /**
     * 校验用户的推送设备
     */
	public static void checkMachineByUser() {
		ApiUtil.get(MyApplication.getInstance(), "http://api.recipes.example/user/check/machine", null, null);
	}

    /**
     * 激活统计
     */
    public static void statisticDeviceApp() {

        //已报告过则不再报告
        if (SharedPreferencesUtil.getStaticBoolean(STATISTIC_DEVICE_APP)) {
            return;
        }

        // The flag is set only when the response parses and its state equals the string "200". On
        // a transport or parse failure the flag stays false, so the next call reports again.
        ApiUtil.get(MyApplication.getInstance(), "http://api.recipes.example/public/statisticDeviceApp.shtml", null, new ApiCallBack<BaseResponseBean>(BaseResponseBean.class) {
            @Override
            public void onSuccess(BaseResponseBean baseResponseBean) {
                if ("200".equals(baseResponseBean.getState())) {
                    SharedPreferencesUtil.saveStaticBoolean(STATISTIC_DEVICE_APP, true);
                }
            }

            @Override
            public void onFailed() {

            }
        });

    }

    /**
     * 用户激活
     */
    public static void activateApp(String type) {


        // The caller's type is sent unchanged as the single query parameter "type", and both
        // callback methods ignore the outcome.
        RequestParams params = new RequestParams();
        params.put("type" , type);

        ApiUtil.get(MyApplication.getInstance(), "http://api.recipes.example/pub/save/behaviour/app/activate", params, new ApiCallBack<BaseResponse>(BaseResponse.class) {
            @Override
            public void onSuccess(BaseResponse baseResponse) {

            }

            @Override
            public void onFailed() {

            }
        });

    }


}
