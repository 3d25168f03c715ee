// Working replacement for the device-id service interface bundled with the ADSuyi SDK (not served):
// a binder interface whose one call asks the device's id service for its advertising id (OAID).
// Binding to the service is the caller's work; where no such service exists there is no binder.
package adsuyi.com.samsung.android.deviceidservice;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDeviceIdService extends IInterface {

    /** The advertising id; a failed call throws IllegalStateException. */
    String getOAID();

    abstract class Stub {
        static final String DESCRIPTOR = "adsuyi.com.samsung.android.deviceidservice.IDeviceIdService";
        static final int TRANSACTION_GET_OAID = IBinder.FIRST_CALL_TRANSACTION;

        private Stub() {
        }

        /** A proxy that calls the service behind this binder, or null without a binder. */
        public static IDeviceIdService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IDeviceIdService) {
                return (IDeviceIdService) local;
            }
            return new Proxy(binder);
        }
    }

    final class Proxy implements IDeviceIdService {
        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public String getOAID() {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(Stub.DESCRIPTOR);
                remote.transact(Stub.TRANSACTION_GET_OAID, data, reply, 0);
                reply.readException();
                return reply.readString();
            } catch (RemoteException e) {
                throw new IllegalStateException(e);
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }
}
