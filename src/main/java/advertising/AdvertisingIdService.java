package advertising;

import android.os.IInterface;
import android.os.RemoteException;

public interface AdvertisingIdService extends IInterface {
    /**
     * Returns whether the user has limited ad tracking; the reply is a single boolean.
     */
    boolean isLimitAdTrackingEnabled(boolean flag) throws RemoteException;

    /**
     * Returns the advertising identifier string.
     */
    String getAdvertisingId() throws RemoteException;
}
