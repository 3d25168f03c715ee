package com.brisafen.payadapter.nono;

import android.content.Context;

import com.brisafen.payadapter.support.BasePayManager;
import com.brisafen.payadapter.support.OnPayResultCallback;

import java.util.Map;

/**
 * The pay manager of a pay type whose library is not built in: it pays nothing and reports a
 * failure.
 */
public class EmptyPayManager extends BasePayManager {

    public EmptyPayManager(Context context) {
        super(context);
    }

    @Override
    public void pay(Map<String, String> params, OnPayResultCallback callback) {
        if (callback != null) {
            callback.onFailed(-1, "pay library not built in");
        }
    }
}
