/*
 * Receives callbacks that the WeChat SDK routes to this activity, passing each launching intent to
 * handleIntent in onCreate and onNewIntent. A successful SendAuth response whose state matches
 * WxManager.UUID is rebroadcast inside the app with action "cn.belrivel.wechatlogin", carrying the
 * auth code under KEY_AUTHO_CODE. The activity then finishes.
 */
package cn.belrivel.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.belrivel.util.WxManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    public static final String KEY_AUTHO_CODE = "key_autho_code";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI mWeChatApi = WxManager.getWxApi(getApplicationContext());
        if (null != mWeChatApi)
            mWeChatApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newer intent instead of the one that
        // first created the activity.
        setIntent(intent);
        IWXAPI mWeChatApi = WxManager.getWxApi(getApplicationContext());
        if (null != mWeChatApi)
            mWeChatApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.e("TTTTTTAG","onReq:"+"：：：："+" ");
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.e("TTTTTTAG", "onResp======");
        // Only successful login responses are forwarded. Errors, cancellations and other response
        // types fall through to finish.
        if (baseResp.errCode == BaseResp.ErrCode.ERR_OK && baseResp instanceof SendAuth.Resp) {
            SendAuth.Resp response = (SendAuth.Resp) baseResp;
            // The state must equal the value sent with the request, so responses to other requests
            // are dropped.
            if (WxManager.UUID.equals(response.state)) {
                Intent intent = new Intent("cn.belrivel.wechatlogin");
                intent.putExtra(KEY_AUTHO_CODE, response.code);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            }
        }
        // The activity closes after every response, whether or not anything was broadcast.
        finish();
    }

}
