// Stand-in for Huawei Mobile Services (com.huawei.android.hms.agent), which can't be had here: it never connects, and a payment answers cancelled (unpaid).
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.pay.PayReq;

public final class HMSAgent {

    private HMSAgent() {
    }

    public static final class AgentResultCode {
        public static final int HMSAGENT_SUCCESS = 0;
        /** The services are not on this device. */
        public static final int HMS_NOT_AVAILABLE = -1005;
        /** The user left the payment: nothing was paid. */
        public static final int PAY_CANCELLED = 30000;

        private AgentResultCode() {
        }
    }

    public static boolean init(Application application) {
        return false;
    }

    /** The services can't be reached: the handler hears HMS_NOT_AVAILABLE. */
    public static void connect(Activity activity, final ConnectHandler handler) {
        post(new Runnable() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.onConnect(AgentResultCode.HMS_NOT_AVAILABLE);
                }
            }
        });
    }

    public static void checkUpdate(Activity activity, final CheckUpdateHandler handler) {
        post(new Runnable() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.onResult(AgentResultCode.HMS_NOT_AVAILABLE);
                }
            }
        });
    }

    public static void destroy() {
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static final class Pay {

        private Pay() {
        }

        /** Nothing is paid: the handler hears PAY_CANCELLED. */
        public static void pay(PayReq request, final PayHandler handler) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (handler != null) {
                        handler.onResult(AgentResultCode.PAY_CANCELLED, null);
                    }
                }
            });
        }
    }
}
