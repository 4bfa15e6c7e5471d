/*
 * A Binder object that serves as its own interface under the given descriptor. It routes each
 * incoming transaction to handleTransaction after either a descriptor check or Binder's built-in
 * handling.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BinderStub extends Binder implements IInterface {
    public BinderStub(String str) {
        attachInterface(this, str);
    }

    public boolean handleTransaction(int i, Parcel parcel, Parcel reply) {
        throw null;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int i, Parcel dataParcel, Parcel reply, int flags) throws RemoteException {
        // Codes above the user range go to Binder's own handling first.
        if (i <= 16777215) {
            // Codes up to 16777215, the end of the user transaction range, must carry this
            // object's interface descriptor, which enforceInterface checks before dispatch.
            dataParcel.enforceInterface(getInterfaceDescriptor());
        } else if (super.onTransact(i, dataParcel, reply, flags)) {
            return true;
        }
        // A system code reaches this line only when Binder's own handler did not consume it.
        return handleTransaction(i, dataParcel, reply);
    }
}
