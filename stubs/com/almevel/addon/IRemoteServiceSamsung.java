/*
 * Stand-in for the interface of the vendor add-on service (com.almevel.addon.samsung.
 * RemoteServiceSamsung, a separate privileged app bound by action; not on Maven). It has the shape
 * of an AIDL interface: the Stub is what a service would return from onBind, and the Proxy is what
 * a client gets for a remote binder; calls are carried by Binder transactions. Only the calls the
 * app makes are here.
 */
package com.almevel.addon;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IRemoteServiceSamsung extends IInterface {

    String getName() throws RemoteException;

    void setEnabled(boolean enabled) throws RemoteException;

    boolean installApplication(String apkUri) throws RemoteException;

    /**
     * Runs a shell command with the add-on's privileges.
     */
    void launchCommand(String command) throws RemoteException;

    abstract class Stub extends Binder implements IRemoteServiceSamsung {
        public static final String DESCRIPTOR = "com.almevel.addon.IRemoteServiceSamsung";
        /**
         * The codes count up from FIRST_CALL_TRANSACTION in the order the methods are declared
         * here, as AIDL numbers them. A remote add-on service dispatches by the order of its own
         * interface, so a Proxy call reaches the intended method only when that order is the same.
         */
        static final int TRANSACTION_getName = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_setEnabled = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_installApplication = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_launchCommand = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IRemoteServiceSamsung asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IRemoteServiceSamsung) {
                return (IRemoteServiceSamsung) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_getName:
                    data.enforceInterface(DESCRIPTOR);
                    String name = getName();
                    reply.writeNoException();
                    reply.writeString(name);
                    return true;
                case TRANSACTION_setEnabled:
                    data.enforceInterface(DESCRIPTOR);
                    setEnabled(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_installApplication:
                    data.enforceInterface(DESCRIPTOR);
                    boolean installed = installApplication(data.readString());
                    reply.writeNoException();
                    reply.writeInt(installed ? 1 : 0);
                    return true;
                case TRANSACTION_launchCommand:
                    data.enforceInterface(DESCRIPTOR);
                    launchCommand(data.readString());
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements IRemoteServiceSamsung {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getName() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getName, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setEnabled(boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(enabled ? 1 : 0);
                    remote.transact(TRANSACTION_setEnabled, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean installApplication(String apkUri) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(apkUri);
                    remote.transact(TRANSACTION_installApplication, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void launchCommand(String command) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(command);
                    remote.transact(TRANSACTION_launchCommand, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
