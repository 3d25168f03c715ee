/*
 * Each bind call makes a fresh connection for one lookup. When binding is refused or throws, the
 * getter gets onOaidError at once. When the service connects, the callback decodes the OAID from
 * the binder, an empty result counts as an error, and the connection is unbound whatever the
 * outcome.
 */
package cn.zalretro.adsuyi.oaid.deviceid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;

import cn.zalretro.adsuyi.oaid.IGetter;
import cn.zalretro.adsuyi.oaid.OaidException;
import cn.zalretro.adsuyi.oaid.OaidLogger;

/**
 * 绑定厂商的 OAID 服务，连上后取一次 OAID 交给 getter，再解绑
 */
class OaidServiceBinder implements ServiceConnection {

    interface ServiceConnectionCallback {
        String resolveOaid(IBinder binder);
    }

    private final Context context;
    private final IGetter getter;
    private final ServiceConnectionCallback callback;

    private OaidServiceBinder(Context context, IGetter getter, ServiceConnectionCallback callback) {
        this.context = context;
        this.getter = getter;
        this.callback = callback;
    }

    static void bind(Context context, Intent intent, IGetter getter, ServiceConnectionCallback callback) {
        OaidServiceBinder connection = new OaidServiceBinder(context, getter, callback);
        try {
            // A false return still leaves the connection registered, so it is unbound before the
            // failure is raised.
            if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                try {
                    context.unbindService(connection);
                } catch (Exception unbindError) {
                    OaidLogger.log(unbindError);
                }
                throw new OaidException("Service binding failed");
            }
        } catch (Exception e) {
            // This also catches exceptions thrown by bindService itself, such as a
            // SecurityException.
            getter.onOaidError(e);
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        try {
            String oaid = callback.resolveOaid(service);
            // Null and empty strings both count as no OAID.
            if (TextUtils.isEmpty(oaid)) {
                throw new OaidException("OAID is empty");
            }
            getter.onOaidGot(oaid);
        } catch (Exception e) {
            getter.onOaidError(e);
        } finally {
            try {
                context.unbindService(this);
            } catch (Exception e) {
                OaidLogger.log(e);
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // This is only logged; the getter is not told.
        OaidLogger.log("Service disconnected: " + name);
    }
}
