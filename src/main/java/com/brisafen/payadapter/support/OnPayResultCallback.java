package com.brisafen.payadapter.support;

/**
 * Outcome of one payment.
 */
public interface OnPayResultCallback {

    void onSuccess();

    void onFailed(int code, String msg);
}
