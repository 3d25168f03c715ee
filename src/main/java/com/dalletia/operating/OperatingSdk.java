/*
 * A lazily created singleton that serves as the SDK entry point. init stores the config and the
 * application context, tracks the resumed activity through lifecycle callbacks, and sets up the
 * shared HTTP layer with a fixed base URL. Other components read the config, context and current
 * activity back through the getters, so init must run before any request is made; the HTTP
 * interceptor, for example, reads the app id from getConfig. Floating display is started at most
 * once through startFloating, and material handlers come from a factory keyed by type.
 */
package com.dalletia.operating;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.dalletia.operating.http.HttpConfig;
import com.dalletia.operating.http.HttpManager;
import com.dalletia.operating.manager.FloatingMaterialManager;
import com.dalletia.operating.material.IMaterial;
import com.dalletia.operating.material.MaterialType;
import com.dalletia.operating.om.IOperatingMaterial;
import com.dalletia.operating.om.OperatingMaterialFactory;

public class OperatingSdk {
    private static final String BASE_URL = "http://api.example/";

    private OperatingConfig config;
    private Context context;
    private Activity currActivity;
    private boolean started;
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile OperatingSdk instance;

    private OperatingSdk() {
    }

    public static OperatingSdk getInstance() {
        if (instance == null) {
            synchronized (OperatingSdk.class) {
                if (instance == null) {
                    instance = new OperatingSdk();
                }
            }
        }
        return instance;
    }

    public void init(Context context, OperatingConfig config) {
        // Only the first init with a non-null config takes effect. Later calls return here, even
        // when they pass a different config.
        if (this.config != null) {
            return;
        }
        this.config = config;
        // Keeping the application context, rather than the context passed in, means no caller
        // activity is held beyond its lifetime.
        this.context = context.getApplicationContext();
        // Lifecycle callbacks can only be registered on an Application. Otherwise currActivity is
        // never set and stays null.
        if (this.context instanceof Application) {
            ((Application) this.context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityResumed(Activity activity) {
                    // Each resume records the visible activity and asks the floating manager to
                    // check again whether a floating view should show.
                    currActivity = activity;
                    FloatingMaterialManager.getInstance().checkShowFloating();
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    // Releases the floating views tied to the destroyed activity. currActivity is
                    // cleared only if it is that same instance, so destroying a background
                    // activity leaves the foreground one recorded.
                    FloatingMaterialManager.getInstance().releaseFloating(activity);
                    if (currActivity == activity) {
                        currActivity = null;
                    }
                }

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }


                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }
            });
        }
        // Only the base URL is set here. HttpManager.init falls back to its own 10-second timeout
        // whenever the config gives no positive timeout.
        HttpConfig httpConfig = new HttpConfig.Builder()
                .baseUrl(BASE_URL)
                .build();
        HttpManager.getInstance().init(httpConfig);
    }

    public <T extends IMaterial> IOperatingMaterial<T> getOperatingMaterial(MaterialType materialType) {
        return OperatingMaterialFactory.getOperatingMaterial(materialType);
    }

    public void startFloating(String location, String... locations) {
        // started is never reset in this class, so a second call, even with other locations, does
        // nothing.
        if (started) {
            return;
        }
        started = true;
        FloatingMaterialManager.getInstance().startFloating(location, locations);
    }

    public Activity getCurrActivity() {
        return currActivity;
    }

    public Context getContext() {
        return context;
    }

    public OperatingConfig getConfig() {
        return config;
    }
}
