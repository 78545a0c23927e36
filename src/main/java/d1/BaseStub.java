package d1;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Base of the local side of the install-referrer service: a Binder that answers for itself.
 */
public abstract class BaseStub extends Binder implements IInterface {

    protected BaseStub() {
        attachInterface(this, "com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
