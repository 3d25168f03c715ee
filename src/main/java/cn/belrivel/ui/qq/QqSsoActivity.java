/*
 * Starts QZone authorization through ShareSDK as soon as the activity is created and shows
 * progress meanwhile; QqAuthListener receives the outcome.
 */
package cn.belrivel.ui.qq;

import android.os.Bundle;

import cn.belrivel.R;
import cn.belrivel.ui.BelrivelActivity;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qzone.QZone;

public class QqSsoActivity extends BelrivelActivity {

    /**
     * Read from the isBonding extra only when the intent has extras; otherwise it stays false.
     */
    boolean isBonding ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fake);
        if(getIntent()!=null&&getIntent().getExtras()!=null){
            isBonding = getIntent().getBooleanExtra("isBonding", false);
        }
        ShareSDK.initSDK(this);
        authorize(QZone.NAME);
        showProgress(this);
    }

    /**
     * The listener is set before authorize() so that it receives the result.
     */
    private void authorize(String platformName) {
        Platform plat = ShareSDK.getPlatform(this, platformName);
        plat.SSOSetting(false);
        plat.showUser(null);
        plat.setPlatformActionListener(new QqAuthListener(this));
        plat.authorize();
    }


}
