/*
 * Base for server-side binder objects. It registers itself under a descriptor and checks the
 * interface token on incoming application calls. It then hands each call to dispatchTransaction,
 * which subclasses override; returning false reports the code as unhandled.
 */
package remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Server-side stub: {@link ServiceProxy} transacts here; subclasses implement {@link #dispatchTransaction}. */
public class ServiceStub extends Binder implements IInterface {

    protected ServiceStub(String descriptor) {
        attachInterface(this, descriptor);
    }

    /** Return {@code true} when the request was handled. */
    protected boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        return false;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes above LAST_CALL_TRANSACTION are Binder's reserved system transactions, which
        // Binder tries first. Application codes must carry the matching interface token, or
        // enforceInterface throws.
        if (code > LAST_CALL_TRANSACTION) {
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            data.enforceInterface(getInterfaceDescriptor());
        }
        return dispatchTransaction(code, data, reply, flags);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }
}
