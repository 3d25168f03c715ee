/*
 * Runs Sina Weibo authorization through ShareSDK on creation, with SinaPlatformListener receiving
 * the outcome. fetchToken then posts the stored token to the server, and SinaAuthListener handles
 * the reply.
 */
package cn.belrivel.ui.sina;

import android.os.Bundle;

import cn.belrivel.R;
import cn.belrivel.bean.Token;
import cn.belrivel.getui.GetuiHelper;
import cn.belrivel.http.ApiUrls;
import cn.belrivel.http.HttpClient;
import cn.belrivel.ui.BelrivelActivity;
import cn.belrivel.util.AppPrefs;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.loopj.android.http.RequestParams;

public class OAuthActivity extends BelrivelActivity {

    boolean isBonding ;
    GetuiHelper getuiHelper = new GetuiHelper();
    AppPrefs sinaAuthHelper = new AppPrefs();
    /**
     * Read from the login extra. Unlike isBonding, it is read without checking for extras and
     * defaults to false.
     */
    Boolean loginFlag = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fake_main);
        if(getIntent()!=null&&getIntent().getExtras()!=null){
            isBonding = getIntent().getBooleanExtra("isBonding", false);
        }
        loginFlag = getIntent().getBooleanExtra("login", false);
        ShareSDK.initSDK(this);
        authorize();
    }

    private void authorize() {
        Platform plat = ShareSDK.getPlatform(this, SinaWeibo.NAME);
        plat.SSOSetting(false);
        plat.showUser(null);
        // The listener is set before authorize() so that it sees the outcome.
        plat.setPlatformActionListener(new SinaPlatformListener(this));
        plat.authorize();
    }

    /**
     * Reads the token saved through AppPrefs and posts its token and uid with type "2". The same
     * AppPrefs instance goes to the callback. Progress is dismissed as soon as HttpClient.post
     * returns.
     */
    final void fetchToken() {
        final AppPrefs helper = new AppPrefs();
        final Token token = helper.readToken(this);
        RequestParams params1 = new RequestParams();
        params1.put("accessToken",token.getToken());
        params1.put("userId", token.getUid());
        params1.put("type", "2");
        SinaAuthListener callback = new SinaAuthListener(this, helper);
        HttpClient.post(ApiUrls.sinaTokenUrl, params1,  callback);
        dismissProgress();
    }


}
