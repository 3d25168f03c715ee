package com.belrivel.mcabtest.support.net.okhttp;

/**
 * A running OkHttp request that its owner can cancel.
 */
public interface OkHttpDisposable {

    void dispose();
}
