package installreferrer;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import d1.b_2;
import d1.c_2;

public interface InstallReferrerService extends IInterface {

    abstract class Stub extends b_2 implements InstallReferrerService {

        public static InstallReferrerService asInterface(IBinder binder) {
            // A null binder yields null rather than a Proxy.
            if (binder == null) {
                return null;
            }
            // If the binder lives in this process, the local implementation is returned directly.
            // Otherwise a Proxy marshals calls across processes.
            IInterface iInterfaceQueryLocalInterface = binder.queryLocalInterface("com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
            if (iInterfaceQueryLocalInterface instanceof InstallReferrerService) {
                return (InstallReferrerService) iInterfaceQueryLocalInterface;
            }
            return new Proxy(binder);
        }

        public static class Proxy extends d1.a_2 implements InstallReferrerService {
            Proxy(IBinder iBinder) {
                super(iBinder);
            }

            @Override
            public final Bundle getInstallReferrer(Bundle bundle) throws RemoteException {
                Parcel parcelB = B();
                c_2.b(parcelB, bundle);
                Parcel parcelG = G(parcelB);
                // The Bundle has to be read out before the reply parcel is recycled, because the
                // parcel must not be used after recycling.
                Bundle bundle2 = c_2.a(parcelG, Bundle.CREATOR);
                parcelG.recycle();
                return bundle2;
            }
        }
    }

    Bundle getInstallReferrer(Bundle bundle) throws RemoteException;
}
