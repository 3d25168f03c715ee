// Stand-in for the QQ open SDK (com.tencent.tauth / com.tencent.connect), which can't be had here: nothing is shared or signed in; each request reports an error to its listener.
package com.tencent.tauth;

public class UiError {
    private UiError() {
    }

    /** Reports, on the main thread, that QQ is not available here. */
    public static void reportNotAvailable(final IUiListener listener) {
        if (listener == null) {
            return;
        }
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new UiError());
            }
        });
    }
}
