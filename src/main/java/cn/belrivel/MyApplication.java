package cn.belrivel;

import android.app.Application;
import android.content.Context;

/**
 * The application. The app's services start in InitManager, once the user has agreed to the
 * privacy step (SplashActivity).
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    /**
     * Recipe detail pages opened in this process; every third shows an interstitial ad.
     */
    public static int recipeDetailNum = 0;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
    }
}
