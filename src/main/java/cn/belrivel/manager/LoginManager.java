/*
 * Opens LoginActivity from the given context, but only when BelrivelUserManager reports the user
 * as not logged in.
 */
package cn.belrivel.manager;

import android.content.Context;
import android.content.Intent;

import cn.belrivel.ui.LoginActivity;

public class LoginManager {
    public static void startLogin(Context context) {
        if (!BelrivelUserManager.getInstance().isLogin()) {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
        }
    }
}
