package cn.belrivel.util;

import android.content.Context;

import cn.belrivel.bean.UsersPo;

/**
 * The older screens' name for GetUser: the signed-in user, or null, and the login state.
 */
public class UserLoader extends GetUser {

    private final Context context;

    public UserLoader(Context context) {
        super(context);
        this.context = context;
    }

    public boolean isLoggedIn() {
        return SharedPreferencesUtil.getLoginType(context) != SharedPreferencesUtil.QUIT;
    }

    public UsersPo loadUser() {
        return selectUserFromPhone();
    }

    public UsersPo load() {
        return loadUser();
    }

    public UsersPo getUser() {
        return loadUser();
    }

    public UsersPo getCurrentUser() {
        return loadUser();
    }
}
