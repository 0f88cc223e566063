/*
 * Base for client-side binder proxies. A subclass calls newRequest, which stamps the interface
 * descriptor, and writes its arguments into the returned parcel. It then passes that parcel to
 * transactForReply, which sends it synchronously and rethrows any exception the remote side wrote
 * into the reply.
 */
package remote;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client-side proxy: forwards calls across the binder to a remote {@link ServiceStub}.
 */
public class ServiceProxy implements IInterface {
    private final String descriptor;
    private final IBinder binder;

    protected ServiceProxy(IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = descriptor;
    }

    /** Transact and return reply; always recycles {@code data}. */
    protected final Parcel transactForReply(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            binder.transact(code, data, reply, 0);
            reply.readException();
            return reply;
        } catch (RuntimeException | RemoteException e) {
            reply.recycle();
            // On failure the reply is recycled before rethrowing; on success the caller owns the
            // returned reply and must recycle it.
            throw e;
        } finally {
            data.recycle();
        }
    }

    protected final Parcel newRequest() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    @Override
    public final IBinder asBinder() {
        return binder;
    }
}
