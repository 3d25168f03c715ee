/*
 * Single-method callback, onRemoveCurrMask, taking and returning nothing.
 */
package com.belrivel.recipesearch.callback;

public interface OnRemoveCurrMaskListener {
    void onRemoveCurrMask();
}
