/*
 * Client-side binder proxy for the advertising-ID interface. Each call builds a parcel that starts
 * with the interface token through createParcel, sends it with transactAndRead, reads one reply
 * value and then recycles the reply.
 */
package advertising;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class AdvertisingIdProxy extends RemoteProxy implements AdvertisingIdService {
    AdvertisingIdProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    @Override
    public final boolean isLimitAdTrackingEnabled(boolean flag) throws RemoteException {
        Parcel data = this.createParcel();
        ParcelHelper.writeBoolean(data, true);
        // transactAndRead recycles the request parcel itself and rethrows any exception written
        // into the reply, so only the reply needs recycling here.
        Parcel reply = this.transactAndRead(2, data);
        boolean result = ParcelHelper.readBoolean(reply);
        reply.recycle();
        return result;
    }

    @Override
    public final String getAdvertisingId() throws RemoteException {
        Parcel reply = this.transactAndRead(1, this.createParcel());
        String id = reply.readString();
        reply.recycle();
        return id;
    }
}
