package cn.belrivel.util;

import android.content.Context;

/**
 * The older screens' name for SharedPreferencesUtil, with the stored user id and status flag.
 */
public class SharedPreferencesHelper extends SharedPreferencesUtil {

    public String getUserId(Context context) {
        return getUserid(context);
    }

    /** The phone binding saved by saveUserBind ("1" once the account has a phone), "" when unset. */
    public String getStatusFlag() {
        return getStaticString("userBind");
    }

    /** The cached mall address response ("shopResult"), "" when unset. */
    public String getShopResult() {
        return getStaticString("shopResult");
    }

    public void saveShopResult(String result) {
        saveStaticString("shopResult", result);
    }
}
