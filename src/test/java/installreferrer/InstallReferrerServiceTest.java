/*
 * Checks the InstallReferrerService stub from both sides. StoreBinder plays the remote service: it
 * reads a request Bundle from the Parcel and replies with a Bundle that echoes the package name
 * and the transaction code. This tests the proxy's marshalling end to end. The second test checks
 * that asInterface returns a local Stub itself and returns null for a null binder.
 */
package installreferrer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InstallReferrerServiceTest {
    private static final String DESCRIPTOR = "com.google.android.finsky.externalreferrer.IGetInstallReferrerService";

    /** The store's side of the service, reached through Binder transactions only. */
    private static class StoreBinder extends Binder {
        String askedFor;

        StoreBinder() {
            // Attaching a null owner makes queryLocalInterface return null for this descriptor.
            // asInterface then has to wrap the binder in its proxy, and the call goes through
            // onTransact.
            attachInterface(null, DESCRIPTOR);
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            // The transaction fails unless the proxy wrote this descriptor first.
            data.enforceInterface(DESCRIPTOR);
            // A nonzero int before the Bundle marks it as present, the usual AIDL encoding of a
            // parcelable argument.
            Bundle request = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
            askedFor = request.getString("package_name");
            Bundle answer = new Bundle();
            answer.putString("install_referrer", "utm_source=" + askedFor + "&code=" + code);
            // The reply layout the proxy reads back: no exception, a presence flag of 1, then the
            // Bundle.
            reply.writeNoException();
            reply.writeInt(1);
            answer.writeToParcel(reply, 0);
            return true;
        }
    }

    @Test
    public void proxyAsksTheStoreForTheReferrerThroughBinder() throws Exception {
        StoreBinder store = new StoreBinder();
        Bundle request = new Bundle();
        request.putString("package_name", "comics");

        Bundle answer = InstallReferrerService.Stub.asInterface(store).getInstallReferrer(request);

        assertEquals("comics", store.askedFor);
        // code=1 shows the call used IBinder.FIRST_CALL_TRANSACTION.
        assertEquals("utm_source=comics&code=1", answer.getString("install_referrer"));
    }

    @Test
    public void localServiceIsUsedDirectlyAndNoBinderGivesNoService() {
        InstallReferrerService.Stub local = new InstallReferrerService.Stub() {
            @Override
            public Bundle getInstallReferrer(Bundle bundle) {
                return bundle;
            }
        };

        assertSame(local, InstallReferrerService.Stub.asInterface(local));
        assertNull(InstallReferrerService.Stub.asInterface(null));
    }
}
