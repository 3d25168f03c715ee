// Stand-in for an ad SDK that can't be had here (Tencent GDT, com.qq.e): it loads no ad and reports that through the listener, so the callers go on.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {
    private GDTAdSdk() {
    }

    /** Nothing to set up: this stand-in never loads an ad. */
    public static void init(Context context, String appId) {
    }
}
