package advertising;

import android.os.IInterface;
import android.os.RemoteException;

public interface AdvertisingIdService extends IInterface {
    /**
     * Sends a boolean and returns the boolean reply.
     */
    boolean sendBooleanFlag(boolean flag) throws RemoteException;

    /**
     * Returns the advertising identifier string.
     */
    String getAdvertisingId() throws RemoteException;
}
