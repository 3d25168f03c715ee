// Stand-in for the MobTech SDK base (com.mob), which can't be had here: nothing to set up.
package com.mob;

import android.content.Context;

public class MobSDK {
    private MobSDK() {
    }

    public static void init(Context context) {
    }
}
