/*
 * Keeps one shared SDK object holding the application context, the configuration, the current
 * search input fragment, and the listener and callback registrations. init must run first. It
 * stores the config and sets up the shared HTTP manager with the configured base URL, or with the
 * built-in default when that is empty. The other methods forward to the current fragment, to the
 * registered listeners or to the config's callback. When those are absent they do nothing, or
 * return null or -1.
 */
package com.belrivel.recipesearch;

import android.content.Context;
import android.text.TextUtils;

import com.belrivel.recipesearch.callback.OnRemoveCurrMaskListener;
import com.belrivel.recipesearch.callback.ReshCallback;
import com.belrivel.recipesearch.callback.ReshRequestCallback;
import com.belrivel.recipesearch.callback.ReshResponseCallback;
import com.belrivel.recipesearch.config.TrackConfig;
import com.belrivel.recipesearch.fragment.input.BaseSearchInputFragment;
import com.belrivel.recipesearch.http.HttpConfig;
import com.belrivel.recipesearch.http.HttpManager;

import java.util.ArrayList;
import java.util.List;

public class RecipeSearchSdk {

    private static RecipeSearchSdk instance;
    private Context context;
    private RecipeSearchConfig config;
    private static final String BASE_URL = "http://api.recipe-search.example";
    private List<OnRemoveCurrMaskListener> onRemoveCurrMaskListenerList = new ArrayList<>();
    private BaseSearchInputFragment currSearchFragment;
    private ReshRequestCallback requestCallback;
    private ReshResponseCallback responseCallback;
    private RecipeSearchSdk() {

    }

    /**
     * Creates the instance lazily on the first call. The second check inside the lock stops two
     * threads that both passed the outer check from each creating one.
     */
    public static RecipeSearchSdk getInstance() {
        if (instance == null) {
            synchronized (RecipeSearchSdk.class) {
                if (instance == null) {
                    instance = new RecipeSearchSdk();
                }
            }
        }
        return instance;
    }

    /**
     * Only the first call takes effect, because any later call returns as soon as a config is
     * stored. Keeping the application context rather than the argument stops this long-lived
     * object from holding a caller's activity.
     */
    public void init(Context context, RecipeSearchConfig config) {
        if (this.config != null) {
            return;
        }
        this.context = context.getApplicationContext();
        this.config = config;
        String baseUrl;
        // A null or empty base URL in the config falls back to BASE_URL. Any other value is used
        // unchanged.
        baseUrl = (TextUtils.isEmpty(config.getBaseUrl())) ? BASE_URL : config.getBaseUrl();
        HttpManager.getInstance().init(new HttpConfig.Builder().baseUrl(baseUrl).build());
    }

    public Context getContext() {
        return context;
    }

    public RecipeSearchConfig getConfig() {
        return config;
    }

    public ReshCallback getReshCallBack() {
        if (config == null) {
            return null;
        }
        return config.getReshCallBack();
    }

    /**
     * Does nothing until setCurrSearchFragment has supplied a fragment.
     */
    public void search(String word) {
        if (currSearchFragment != null) {
            currSearchFragment.autoSearch(word, true);
        }
    }

    public void registerOnRemoveCurrMaskListener(OnRemoveCurrMaskListener listener) {
        if (listener != null) {
            this.onRemoveCurrMaskListenerList.add(listener);
        }
    }

    public void unregisterOnRemoveCurrMaskListener(OnRemoveCurrMaskListener listener) {
        if (listener != null) {
            this.onRemoveCurrMaskListenerList.remove(listener);
        }
    }

    /**
     * Writes -1 into the config, which getMaskIndex then reports, and then notifies every listener
     * through removeCurrMask.
     */
    public void removeMask() {
        if (config != null) {
            config.setMaskIndex(-1);
        }
        removeCurrMask();
    }

    /**
     * Calls the listeners in registration order. A Throwable from one ends the loop, so the
     * listeners after it are not called, and the Throwable is printed rather than passed on.
     */
    public void removeCurrMask() {
        try {
            for (int i = 0; i < onRemoveCurrMaskListenerList.size(); i++) {
                onRemoveCurrMaskListenerList.get(i).onRemoveCurrMask();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void setCurrSearchFragment(BaseSearchInputFragment currSearchFragment) {
        this.currSearchFragment = currSearchFragment;
    }

    public void onTrack(Context context, TrackConfig config, String classificationId) {
        ReshCallback reshCallBack = getReshCallBack();
        if (reshCallBack != null) {
            reshCallBack.onTrack(context, config, classificationId);
        }
    }

    public ReshRequestCallback getRequestCallback() {
        return requestCallback;
    }

    public void setRequestCallback(ReshRequestCallback requestCallback) {
        this.requestCallback = requestCallback;
    }

    /**
     * Before init this returns -1, the same value removeMask writes into the config.
     */
    public int getMaskIndex() {
        if (config == null) {
            return -1;
        } else {
            return config.getMaskIndex();
        }
    }

    public ReshResponseCallback getResponseCallback() {
        return responseCallback;
    }

    public void setResponseCallback(ReshResponseCallback responseCallback) {
        this.responseCallback = responseCallback;
    }
}
