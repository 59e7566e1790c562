/*
 * Written by hand in the form that the aidl tool generates from ApkDownloadServiceInterface.aidl (no aidl tool here).
 */
package com.jaltatia.apkdownload;

/**
 * The control side of the download IPC, with ten methods. download takes a url and a path and
 * returns a long. Most of the other methods take a long taskID and either act on the task or
 * report on it as an int or a boolean. setDownloadListener hands over an
 * ApkDownloadClientInterface so callbacks can flow back. A service object extends Stub, and
 * clients in another process talk to it through the Proxy that asInterface builds. Every call
 * waits for its reply, so a slow implementation blocks the caller's thread for that long.
 */
public interface ApkDownloadServiceInterface extends android.os.IInterface {
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements com.jaltatia.apkdownload.ApkDownloadServiceInterface {
        /**
         * The token checked by enforceInterface on every call; it must match in the service and
         * client builds or each call fails with a SecurityException.
         */
        private static final java.lang.String DESCRIPTOR = "com.jaltatia.apkdownload.ApkDownloadServiceInterface";

        public Stub() {
            // Registering under DESCRIPTOR lets a caller bound in the same process get this object
            // back from asInterface and skip parceling.
            this.attachInterface(this, DESCRIPTOR);
        }

        /** Casts an IBinder into this interface, generating a proxy if needed. */
        public static com.jaltatia.apkdownload.ApkDownloadServiceInterface asInterface(android.os.IBinder obj) {
            // A null binder, as when a service connection gives none, yields null, so callers must
            // check the result before use.
            if (obj == null) {
                return null;
            }
            // A local object is returned as is; only a binder from another process is wrapped in a
            // Proxy.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof com.jaltatia.apkdownload.ApkDownloadServiceInterface) {
                return (com.jaltatia.apkdownload.ApkDownloadServiceInterface) iin;
            }
            return new com.jaltatia.apkdownload.ApkDownloadServiceInterface.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
                throws android.os.RemoteException {
            // Answers the descriptor query that binder tooling sends, with the token and nothing
            // else.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                // Reads url, then path, in the order the Proxy wrote them. The reply holds the
                // success header first and the long result after it, matching readException
                // followed by readLong in the Proxy.
                case TRANSACTION_download: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    long _result = this.download(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                // Reply layout: the success header, then the int state from the implementation,
                // sent unchanged.
                case TRANSACTION_getDownloadState: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0 = data.readLong();
                    int _result = this.getDownloadState(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getProgress: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0 = data.readLong();
                    int _result = this.getProgress(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Booleans travel as an int, 1 for true and 0 for false; the Proxy turns any
                // nonzero value back into true.
                case TRANSACTION_isDownloading: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0 = data.readLong();
                    boolean _result = this.isDownloading(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isError: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0 = data.readLong();
                    boolean _result = this.isError(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isPause: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0 = data.readLong();
                    boolean _result = this.isPause(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                // removeTask, restartDownload and stopDownload send back only the success header,
                // so the caller learns nothing beyond the absence of an exception.
                case TRANSACTION_removeTask: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0 = data.readLong();
                    this.removeTask(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_restartDownload: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0 = data.readLong();
                    this.restartDownload(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // The client's binder is turned back into an interface. In another process this
                // gives a client Proxy, so the service's callbacks become transactions to the
                // client; in the same process it gives the client Stub itself; and a null binder
                // gives a null listener that the implementation receives as is.
                case TRANSACTION_setDownloadListener: {
                    data.enforceInterface(DESCRIPTOR);
                    ApkDownloadClientInterface _arg0 = com.jaltatia.apkdownload.ApkDownloadClientInterface.Stub.asInterface(data.readStrongBinder());
                    this.setDownloadListener(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stopDownload: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0 = data.readLong();
                    this.stopDownload(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Codes this interface does not define fall through to Binder.onTransact, which
                // handles the system codes and returns false for others.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * The client side used across processes. Each method writes the token and its arguments,
         * transacts, rethrows any remote exception, and reads a result where there is one.
         */
        private static class Proxy implements com.jaltatia.apkdownload.ApkDownloadServiceInterface {
            private final android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            /**
             * The url and path go out as strings, in this order, which must match the reads in
             * onTransact.
             */
            @Override
            public long download(String url, String path) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                // Declared before the try so the value read inside it can be returned once finally
                // has recycled the parcels; being a primitive, it no longer depends on the reply
                // parcel.
                long _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(url);
                    _data.writeString(path);
                    // The call blocks until the service's onTransact has run download and written
                    // its reply; a dead service process shows up as DeadObjectException.
                    mRemote.transact(Stub.TRANSACTION_download, _data, _reply, 0);
                    _reply.readException();
                    // Read only after readException has passed the header; reading it first would
                    // take the header as the result.
                    _result = _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getDownloadState(long taskID) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(taskID);
                    mRemote.transact(Stub.TRANSACTION_getDownloadState, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getProgress(long taskID) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(taskID);
                    mRemote.transact(Stub.TRANSACTION_getProgress, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isDownloading(long taskID) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(taskID);
                    mRemote.transact(Stub.TRANSACTION_isDownloading, _data, _reply, 0);
                    _reply.readException();
                    // Any nonzero int means true, matching the 1 or 0 written by onTransact.
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isError(long taskID) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(taskID);
                    mRemote.transact(Stub.TRANSACTION_isError, _data, _reply, 0);
                    _reply.readException();
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isPause(long taskID) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(taskID);
                    mRemote.transact(Stub.TRANSACTION_isPause, _data, _reply, 0);
                    _reply.readException();
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void removeTask(long taskID) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                // Void calls still wait for the reply and call readException, so a failure on the
                // service side surfaces here as an exception.
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(taskID);
                    mRemote.transact(Stub.TRANSACTION_removeTask, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void restartDownload(long taskID) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(taskID);
                    mRemote.transact(Stub.TRANSACTION_restartDownload, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setDownloadListener(ApkDownloadClientInterface clientInterface) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A local client Stub is sent as its own binder, so the service process
                    // receives a proxy that calls back into this process. A null listener writes a
                    // null binder.
                    _data.writeStrongBinder(clientInterface != null ? clientInterface.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_setDownloadListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Both parcels go back to the pool even when transact throws, so a failing
                    // call leaks nothing.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void stopDownload(long taskID) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(taskID);
                    mRemote.transact(Stub.TRANSACTION_stopDownload, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Numbered from FIRST_CALL_TRANSACTION, which is 1, in declaration order: download is 1
         * and stopDownload is 10. Both processes must share this numbering, so adding a method
         * anywhere but the end renumbers the later ones.
         */
        static final int TRANSACTION_download = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_getDownloadState = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_getProgress = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_isDownloading = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_isError = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_isPause = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_removeTask = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_restartDownload = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_setDownloadListener = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_stopDownload = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
    }

    /**
     * The returned long comes straight from the service's reply; the other methods take a long
     * taskID.
     */
    public long download(String url, String path) throws android.os.RemoteException;

    public int getDownloadState(long taskID) throws android.os.RemoteException;

    public int getProgress(long taskID) throws android.os.RemoteException;

    public boolean isDownloading(long taskID) throws android.os.RemoteException;

    public boolean isError(long taskID) throws android.os.RemoteException;

    public boolean isPause(long taskID) throws android.os.RemoteException;

    public void removeTask(long taskID) throws android.os.RemoteException;

    public void restartDownload(long taskID) throws android.os.RemoteException;

    /**
     * The listener passed here is the ApkDownloadClientInterface that the service process calls
     * back through.
     */
    public void setDownloadListener(ApkDownloadClientInterface clientInterface) throws android.os.RemoteException;

    public void stopDownload(long taskID) throws android.os.RemoteException;
}
