/*
 * Binder interface for the Play Store install referrer service. asInterface returns the in-process
 * implementation when the binder has one for this descriptor, and otherwise a Proxy. The Proxy's
 * getInstallReferrer writes the interface token and request Bundle, then performs the transaction
 * and checks for a remote exception. Finally it reads the typed Bundle reply.
 */
package installreferrer;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import d1.BaseProxy;
import d1.BaseStub;
import d1.ParcelCodec;

public interface InstallReferrerService extends IInterface {

    abstract class Stub extends BaseStub implements InstallReferrerService {

        public static InstallReferrerService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // The descriptor must match the remote service's interface name, or the lookup returns
            // nothing and the Proxy is used.
            IInterface local = binder.queryLocalInterface("com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
            if (local instanceof InstallReferrerService) {
                return (InstallReferrerService) local;
            }
            return new Proxy(binder);
        }

        public static class Proxy extends BaseProxy implements InstallReferrerService {
            Proxy(IBinder iBinder) {
                super(iBinder);
            }

            @Override
            public final Bundle getInstallReferrer(Bundle bundle) throws RemoteException {
                Parcel data = obtainAndWriteInterfaceToken();
                ParcelCodec.writeTypedObject(data, bundle);
                Parcel reply = transactAndReadException(data);
                Bundle referrer = ParcelCodec.readTypedObject(reply, Bundle.CREATOR);
                // Recycled only after the Bundle has been read out of it.
                reply.recycle();
                return referrer;
            }
        }
    }

    Bundle getInstallReferrer(Bundle bundle) throws RemoteException;
}
