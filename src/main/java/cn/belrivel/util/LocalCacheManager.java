package cn.belrivel.util;

import android.content.Context;

import cn.belrivel.MyApplication;

/**
 * The older screens' name for AppPrefs with the network state (NetTool) and the phone login's
 * stored values.
 */
public class LocalCacheManager extends AppPrefs {

    private final NetTool netTool = new NetTool();

    public boolean isNetworkAvailable(Context context) {
        return netTool.networkAvaliable(context);
    }

    public String getNetType(Context context) {
        return netTool.getNetType(context);
    }

    private void put(String key, String value) {
        MyApplication.getInstance().getSharedPreferences(PREFS_NAME_STATIC, 0).edit().putString(key, value).apply();
    }

    public String getLocalPath() {
        return MyApplication.getInstance().getSharedPreferences(PREFS_NAME_STATIC, 0).getString("localPath", "");
    }

    public void setDefaultLocalPath(String path) {
        put("localPath", path);
    }

    public void setCachedJsonPP(String json) {
        put("cachedJsonPP", json);
    }

    public void setTerminalLogin(String terminalLogin) {
        put("terminalLogin", terminalLogin);
    }
}
