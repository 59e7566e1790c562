/*
 * Java view of a native message. Scalar fields are read and written through native getters and
 * setters, and the setters return a TPMessage so calls can be chained. The payload buffer is
 * exposed lazily as a TPByteArrayJNI. There are two ways to construct one: wrapping an existing
 * native pointer marks the instance attached, so finalize leaves that memory alone, while the
 * no-arg constructor creates its own native object, which finalize frees. nativeSetup runs once in
 * the static initializer after the libraries load.
 */
package com.jaltatia.applibs.util;

import log.Logger;

/**
 * @ClassName TPMessageJNI
 * @Description JNI层的TPMessage类的Java封装
 */

public class TPMessageJNI implements TPMessage {
    private static final String TAG = "TPMessageJNI";

    static {
        System.loadLibrary("c++_shared");
        System.loadLibrary("AppLibs");
        Logger.log(TAG, "nativeSetup");
        // Runs once per class load, before any instance can call a native method.
        nativeSetup();
    }

    /**
     * volatile is needed for the double-checked locking in array(), so another thread never sees a
     * partly built wrapper.
     */
    private volatile TPByteArray mByteArray;
    private final long mJniPointer;
    /**
     * True when this instance wraps native memory it did not create; finalize uses this flag to
     * decide whether to free.
     */
    private final boolean mIsAttached;

    public TPMessageJNI(long pointer) {
        mJniPointer = pointer;
        mIsAttached = true;
    }

    @Override
    public TPByteArray array() {
        // The first check skips the lock once the wrapper exists. The second check, under the
        // lock, stops two threads from each building one.
        if (mByteArray == null) {
            synchronized (this) {
                if (mByteArray == null) {
                    // The buffer pointer and size are read once, on first call, and kept in the
                    // cached wrapper.
                    mByteArray = new TPByteArrayJNI(nativeGetBufferPointer(), nativeGetBufferSize());
                }
            }
        }
        return mByteArray;
    }

    @Override
    public TPMessage copyFrom(TPMessage srcMsg) {
        // A srcMsg that is not a TPMessageJNI throws ClassCastException, and null throws
        // NullPointerException. The result is whatever the native copy returns.
        return nativeCopyFrom(((TPMessageJNI) srcMsg).getJniPointer());
    }

    @Override
    public void finalize() throws Throwable {
        try {
            // Only an instance built by the no-arg constructor owns its native object, so only
            // that case frees it.
            if (!mIsAttached) {
                nativeFinalize();
            }
        } finally {
            super.finalize();
        }
    }

    @Override
    public native int getDataLength();

    public long getJniPointer() {
        return mJniPointer;
    }

    @Override
    public native int getID();

    @Override
    public native int getParam0();

    @Override
    public native int getParam1();

    @Override
    public native long getParamL();

    @Override
    public native int getSeqNum();

    @Override
    public native TPMessage setDataLength(int length);

    @Override
    public native TPMessage setID(int id);

    @Override
    public native TPMessage setParam0(int param0);

    @Override
    public native TPMessage setParam1(int param1);

    @Override
    public native TPMessage setParamL(long paramL);

    @Override
    public native TPMessage setSeqNum(int i);

    @Override
    public String toString() {
        // Each getter is a separate native call, so the five values are read one after another
        // rather than as one snapshot.
        return "TPMessageJNI{" + "id = " + getID() + ", seqNum = " + getSeqNum() + ", param0 = "
                + getParam0() + ", param1 = " + getParam1() + ", paramL = " + getParamL() + '}';
    }

    private static native void nativeSetup();

    public TPMessageJNI() {
        // Creating the native object here makes this instance its owner, hence mIsAttached is
        // false.
        mJniPointer = nativeConstruct();
        mIsAttached = false;
    }

    private native long nativeConstruct();

    private native TPMessage nativeCopyFrom(long srcJniPointer);

    private native void nativeFinalize();

    private native long nativeGetBufferPointer();

    private native int nativeGetBufferSize();
}
