/*
 * Manages payment setup and hands out payment managers by pay type. init, connect and destroy act
 * on the Huawei HMS agent only when ClassUtils.isLibraryCompile reports the Huawei pay class path,
 * so callers can invoke them whatever payment libraries are built in. getPayManager maps a type to
 * a class path through PayLibraryPath, builds a manager with PayManagerFactory or falls back to
 * EmptyPayManager, and caches it in this instance.
 */
package com.brisafen.payadapter.support;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.ArrayMap;
import android.util.Log;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.brisafen.payadapter.nono.EmptyPayManager;
import com.brisafen.payadapter.support.utils.ClassUtils;

import java.util.Map;

/**
 * @desc: 支付的管理类，做初始化和获取对应的PayManager实例对象
 */
public class PayHelper {

    /**
     * Cache of managers keyed by pay type; at most one manager per type is built for the life of
     * this PayHelper.
     */
    private Map<Integer, BasePayManager> mPayManagerMap = new ArrayMap<>();

    private PayHelper() {
    }

    /**
     * Builds a new PayHelper on every call, so each returned object starts with an empty manager
     * cache and managers are not shared between calls.
     */
    public static PayHelper getInstance() {
        return new PayHelper();
    }

    public static void init(Application application) {
        boolean isCompileHuaweiPay = ClassUtils.isLibraryCompile(PayLibraryPath.LIBRARY_PATH_PAY_HUAWEI);
        if (isCompileHuaweiPay) {
            HMSAgent.init(application);
        }
    }

    /**
     * A cached manager is returned as is; otherwise one is built and stored, even an
     * EmptyPayManager, so the library check is not repeated for that type. For a type
     * PayLibraryPath does not know, the path is null and is passed to the check unchanged.
     */
    public BasePayManager getPayManager(Context context, int payType) {
        BasePayManager payManager = mPayManagerMap.get(payType);
        if (payManager == null) {
            String libraryPath = PayLibraryPath.getPayLibraryPath(payType);
            boolean isCompilePay = ClassUtils.isLibraryCompile(libraryPath);
            if (isCompilePay) {
                payManager = PayManagerFactory.newPayManager(context, payType);
            } else {
                payManager = new EmptyPayManager(context);
            }
            mPayManagerMap.put(payType, payManager);
        }
        return payManager;
    }

    public static void connect(final Activity activity) {
        boolean isCompileHuaweiPay = ClassUtils.isLibraryCompile(PayLibraryPath.LIBRARY_PATH_PAY_HUAWEI);
        if (isCompileHuaweiPay) {
            HMSAgent.connect(activity, new ConnectHandler() {
                @Override
                public void onConnect(int rst) {
                    // Only a successful connect leads to the update check; any other result code
                    // is ignored.
                    if (rst == HMSAgent.AgentResultCode.HMSAGENT_SUCCESS) {
                        HMSAgent.checkUpdate(activity, new CheckUpdateHandler() {
                            @Override
                            public void onResult(int rst) {
                                Log.e("PayHelper", "check app update end:" + rst);
                            }
                        });
                    }
                }
            });
        }
    }

    public static void destroy() {
        boolean isCompileHuaweiPay = ClassUtils.isLibraryCompile(PayLibraryPath.LIBRARY_PATH_PAY_HUAWEI);
        if (isCompileHuaweiPay) {
            HMSAgent.destroy();
        }
    }

    public String getVersion() {
        return "1.0";
    }

}
