package com.brisafen.payadapter.support;

import android.content.Context;

import java.util.Map;

/**
 * Pays an order through one pay platform; params are the order as the app's server signed it.
 */
public abstract class BasePayManager {
    protected final Context context;

    public BasePayManager(Context context) {
        this.context = context;
    }

    public abstract void pay(Map<String, String> params, OnPayResultCallback callback);
}
