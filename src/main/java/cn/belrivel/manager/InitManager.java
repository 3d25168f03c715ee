package cn.belrivel.manager;

import android.app.Application;
import android.content.Context;

import com.brisafen.payadapter.support.PayHelper;
import com.brisafen.thirdpartadapter.support.LoginHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import cn.belrivel.ad.AppRestartAdManager;

/**
 * Starts the app's services. Runs once the user has agreed to the privacy step, and only once a
 * process.
 */
public class InitManager {

    private static InitManager instance;
    private boolean isInit;

    private InitManager() {
    }

    public static synchronized InitManager getInstance() {
        if (instance == null) {
            instance = new InitManager();
        }
        return instance;
    }

    public synchronized void init(Context context) {
        if (isInit) {
            return;
        }
        isInit = true;
        Application application = (Application) context.getApplicationContext();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(application));
        AppRestartAdManager.getInstance().init(application);
        InterstitialAdManager.getInstance().init(application);
        PayHelper.init(application);
        LoginHelper.init(application);
    }
}
