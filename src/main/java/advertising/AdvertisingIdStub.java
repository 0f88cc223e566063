/*
 * Turns a raw IBinder into the advertising-ID interface: null stays null, a local object that
 * already implements it is returned as is, and anything else is wrapped in AdvertisingIdProxy.
 */
package advertising;

import android.os.IBinder;
import android.os.IInterface;

public abstract class AdvertisingIdStub extends BaseBinder implements AdvertisingIdService {
    public static AdvertisingIdService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        } else {
            IInterface local = binder.queryLocalInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
            return (AdvertisingIdService)(local instanceof AdvertisingIdService ? local : new AdvertisingIdProxy(binder));
        }
    }
}
