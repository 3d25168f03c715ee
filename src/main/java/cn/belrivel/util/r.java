package cn.belrivel.util;

import android.content.Context;

import cn.belrivel.bean.UsersPo;

/**
 * The obfuscated version's name for GetUser: a() is the signed-in user, or null.
 */
public class r extends GetUser {

    public r(Context context) {
        super(context);
    }

    public UsersPo a() {
        return selectUserFromPhone();
    }
}
