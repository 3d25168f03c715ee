// Stand-in for an app-store listing SDK that can't be had here (Baidu app search, com.baidu.appsearchlib): does nothing.
package com.baidu.appsearchlib;

import android.content.Context;

public class NASLib {
    private NASLib() {
    }

    public static void onclient(Context context) {
    }
}
