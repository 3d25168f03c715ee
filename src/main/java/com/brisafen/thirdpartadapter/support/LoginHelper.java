/*
 * Initialises MobSDK when its class path is built in and hands out third-party login managers by
 * login type string. getLoginManger looks the type up in a per-instance cache; on a miss it maps
 * the type to a class path through LoginLibraryPath, builds the real manager with
 * LoginManagerFactory when ClassUtils.isLibraryCompile reports that path, or an
 * EmptyThirdPartLoginManager otherwise, and stores the result.
 */
package com.brisafen.thirdpartadapter.support;

import android.content.Context;
import android.util.ArrayMap;

import androidx.fragment.app.FragmentActivity;

import com.mob.MobSDK;
import com.brisafen.thirdpartadapter.nono.EmptyThirdPartLoginManager;
import com.brisafen.thirdpartadapter.support.annotation.LoginType;
import com.brisafen.thirdpartadapter.support.utils.ClassUtils;

import java.util.Map;

/**
 * @desc: 登录的管理类，做初始化和获取对应的LoginManager实例对象
 */
public class LoginHelper {
    private Map<String, BaseThirdPartLoginManager> mLoginManagerMap = new ArrayMap<>();

    private LoginHelper() {
    }

    /**
     * Returns a fresh LoginHelper per call, so managers cached in one are not seen through
     * another.
     */
    public static LoginHelper getInstance() {
        return new LoginHelper();
    }

    public static void init(Context context) {
        boolean isCompileLogin = ClassUtils.isLibraryCompile(LoginLibraryPath.LIBRARY_PATH_MOB_SHARE_SDK);
        if (isCompileLogin) {
            MobSDK.init(context);
        }
    }

    public BaseThirdPartLoginManager getLoginManger(FragmentActivity activity, @LoginType String loginType) {
        BaseThirdPartLoginManager loginManager = mLoginManagerMap.get(loginType);
        if (loginManager == null) {
            String libraryPath = LoginLibraryPath.getLoginLibraryPath(loginType);
            boolean isCompileLogin = ClassUtils.isLibraryCompile(libraryPath);
            if (isCompileLogin) {
                loginManager = LoginManagerFactory.newLoginManager(activity, loginType);
            } else {
                loginManager = new EmptyThirdPartLoginManager(activity);
            }
            mLoginManagerMap.put(loginType, loginManager);
        }
        return loginManager;
    }

    public static void connect(Context context) {
    }


    public static void destroy() {
    }

    public String getVersion() {
        return "1.0";
    }
}
