package cn.belrivel.util;

import android.content.Context;

/**
 * The older screens' name for UserLoader.
 */
public class LoginChecker extends UserLoader {

    public LoginChecker(Context context) {
        super(context);
    }
}
