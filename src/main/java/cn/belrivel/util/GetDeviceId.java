package cn.belrivel.util;

import android.provider.Settings;
import android.text.TextUtils;

import cn.belrivel.MyApplication;

/**
 * The device's id (Android id), "" when the system gives none.
 */
public class GetDeviceId {

    public String getId() {
        String id = Settings.Secure.getString(MyApplication.getInstance().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(id) ? "" : id;
    }
}
