package cn.belrivel.util;

import android.content.Context;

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

    public String getLocalPath() {
        return getStaticString("localPath");
    }

    public void setDefaultLocalPath(String path) {
        saveStaticString("localPath", path);
    }

    public void setCachedJsonPP(String json) {
        saveStaticString("cachedJsonPP", json);
    }

    public void setTerminalLogin(String terminalLogin) {
        saveStaticString("terminalLogin", terminalLogin);
    }
}
