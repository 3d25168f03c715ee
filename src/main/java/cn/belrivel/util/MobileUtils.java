package cn.belrivel.util;

import android.text.TextUtils;
import android.util.Base64;

/**
 * A phone number as the login and code forms send it, Base64-encoded (the server's own scheme is
 * not in the code).
 */
public class MobileUtils {

    public static String encryptPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return "";
        }
        return Base64.encodeToString(phone.getBytes(), Base64.NO_WRAP);
    }
}
