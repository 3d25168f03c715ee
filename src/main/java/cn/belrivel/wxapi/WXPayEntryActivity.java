/*
 * Receives WeChat payment results that the SDK delivers to this activity through handleIntent in
 * onCreate and onNewIntent. onResp shows a failure toast for any non-zero errCode. For pay
 * responses, it sends a global broadcast "cn.belrivel.pay" with the errCode under "code",
 * finishes, and posts a PayResultEvent on the default EventBus.
 */
package cn.belrivel.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.belrivel.event.PayResultEvent;
import cn.belrivel.util.ToastUtil;
import cn.belrivel.util.WxManager;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	
	private static String TAG = WXPayEntryActivity.class.getSimpleName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IWXAPI mWeChatApi = WxManager.getWxApi(getApplicationContext());
		if (null != mWeChatApi) mWeChatApi.handleIntent(getIntent(), this);

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		IWXAPI mWeChatApi = WxManager.getWxApi(getApplicationContext());
		if (null != mWeChatApi) mWeChatApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		Log.e("xie", "gggg");
	}

	@Override
	public void onResp(BaseResp resp) {
		// An errCode of 0 means success, so any other value, including a user cancel, shows the
		// failure toast.
		if (resp.errCode != 0) {
			ToastUtil.show("支付失败");
		}
		// Responses that are not payment results only get the toast. They neither broadcast nor
		// finish the activity.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			Intent intent = new Intent();
			intent.setAction("cn.belrivel.pay");
			intent.putExtra("code", resp.errCode);
			sendBroadcast(intent);
			finish();
			// The event is posted after finish, which only schedules the activity's destruction,
			// so the post still runs.
			postPayEvent(resp);
		}
	}

	private void postPayEvent(BaseResp resp) {
		// extData stays empty unless the response is a PayResp. The event's success flag is
		// errCode == 0.
		String extData = "";
		if (resp instanceof PayResp) {
			extData = ((PayResp) resp).extData;
		}
		EventBus.getDefault().post(new PayResultEvent(resp.errCode == 0, extData));
	}
}
