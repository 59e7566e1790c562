/*
 * Written by hand in the form that the aidl tool generates from ApkDownloadClientInterface.aidl (no aidl tool here).
 */
package com.jaltatia.apkdownload;

/**
 * The callback side of the download IPC: six methods, each keyed by a long task id, that the
 * download side calls on a client. A client object extends Stub and may live in the caller's
 * process or another one. Callers reach it through Stub.asInterface, which wraps a foreign binder
 * in Proxy. Each call transacts with flags 0, so the caller waits for the reply and sees any
 * exception written into it.
 */
public interface ApkDownloadClientInterface extends android.os.IInterface {
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements com.jaltatia.apkdownload.ApkDownloadClientInterface {
        /**
         * The interface token. Every Proxy call writes it first, and enforceInterface on the
         * receiving side throws a SecurityException when the token differs, so both processes must
         * carry the same string.
         */
        private static final java.lang.String DESCRIPTOR = "com.jaltatia.apkdownload.ApkDownloadClientInterface";

        public Stub() {
            // Registering this object under DESCRIPTOR is what lets queryLocalInterface in the
            // same process hand back the object itself instead of a proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /** Casts an IBinder into this interface, generating a proxy if needed. */
        public static com.jaltatia.apkdownload.ApkDownloadClientInterface asInterface(android.os.IBinder obj) {
            // A null binder, for example when no listener was passed, gives a null interface
            // rather than a proxy.
            if (obj == null) {
                return null;
            }
            // In the caller's own process this returns the Stub, so calls run directly without
            // parcels. Otherwise it returns null and a Proxy is built around the remote binder.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof com.jaltatia.apkdownload.ApkDownloadClientInterface) {
                return (com.jaltatia.apkdownload.ApkDownloadClientInterface) iin;
            }
            return new com.jaltatia.apkdownload.ApkDownloadClientInterface.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
                throws android.os.RemoteException {
            // INTERFACE_TRANSACTION is the binder's descriptor query; it is answered with the
            // token alone.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_onTaskStart: {
                    // Arguments are read in the order the Proxy wrote them, long taskID then int.
                    // Changing the order on one side only makes every later field misread.
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0 = data.readLong();
                    int _arg1 = data.readInt();
                    this.onTaskStart(_arg0, _arg1);
                    // The success header that the Proxy's readException consumes first; the void
                    // callbacks write nothing after it.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onTaskPause: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0 = data.readLong();
                    this.onTaskPause(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onTaskStopping: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0 = data.readLong();
                    this.onTaskStopping(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onProgressUpdate: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0 = data.readLong();
                    int _arg1 = data.readInt();
                    this.onProgressUpdate(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onTaskError: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0 = data.readLong();
                    int _arg1 = data.readInt();
                    this.onTaskError(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onTaskFinish: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0 = data.readLong();
                    this.onTaskFinish(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Codes outside the six go to Binder.onTransact, which handles the system codes
                // and returns false for the rest.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Used when the client lives in another process. Every method fills a pooled Parcel with
         * the token and arguments, transacts, then checks the reply for an exception.
         */
        private static class Proxy implements com.jaltatia.apkdownload.ApkDownloadClientInterface {
            private final android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                // Returns the remote binder itself, so passing a Proxy on to a third process
                // forwards the same binder and not a new object.
                return mRemote;
            }

            @Override
            public void onTaskStart(long taskID, int progress) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(taskID);
                    _data.writeInt(progress);
                    // transact blocks until the remote onTransact returns; a dead remote process
                    // surfaces here as DeadObjectException, which is a RemoteException.
                    mRemote.transact(Stub.TRANSACTION_onTaskStart, _data, _reply, 0);
                    // Rethrows an exception the remote side wrote into the reply, so a failure
                    // over there reaches this caller.
                    _reply.readException();
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onTaskPause(long taskID) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(taskID);
                    mRemote.transact(Stub.TRANSACTION_onTaskPause, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onTaskStopping(long taskID) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(taskID);
                    mRemote.transact(Stub.TRANSACTION_onTaskStopping, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onProgressUpdate(long taskID, int progress) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(taskID);
                    _data.writeInt(progress);
                    mRemote.transact(Stub.TRANSACTION_onProgressUpdate, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onTaskError(long taskID, int error) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(taskID);
                    _data.writeInt(error);
                    mRemote.transact(Stub.TRANSACTION_onTaskError, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onTaskFinish(long taskID) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(taskID);
                    mRemote.transact(Stub.TRANSACTION_onTaskFinish, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Codes count up from FIRST_CALL_TRANSACTION, which is 1, in declaration order:
         * onTaskStart is 1 and onTaskFinish is 6. Both processes must agree on these numbers, so
         * inserting a method in the middle shifts every later code.
         */
        static final int TRANSACTION_onTaskStart = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onTaskPause = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onTaskStopping = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_onProgressUpdate = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_onTaskError = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_onTaskFinish = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
    }

    /**
     * Besides the task id, onTaskStart also carries an int progress, written after the id.
     */
    public void onTaskStart(long taskID, int progress) throws android.os.RemoteException;

    public void onTaskPause(long taskID) throws android.os.RemoteException;

    public void onTaskStopping(long taskID) throws android.os.RemoteException;

    public void onProgressUpdate(long taskID, int progress) throws android.os.RemoteException;

    /**
     * The error value is an int passed through unchanged; this layer gives it no meaning.
     */
    public void onTaskError(long taskID, int error) throws android.os.RemoteException;

    public void onTaskFinish(long taskID) throws android.os.RemoteException;
}
