// Stand-in for an ad SDK that can't be had here (ByteDance Pangle, com.bytedance.sdk.openadsdk): it loads no ad and reports that through the listener, so the callers go on.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onSelected(int position, String value, boolean enforce);

        void onCancel();

        void onShow();
    }
}
