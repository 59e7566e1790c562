/*
 * Java wrapper around a native lock paired with a condition variable. The constructor creates one
 * native object, and each public method forwards its final address to a matching native call.
 * getPointer exposes that address so other native code can share the same object. finalize frees
 * it.
 */
package com.jaltatia.applibs.util;

import log.Logger;

/**
 * @description: Android 条件变量 Java实现类
 */
public class TPCondMutexJNI {
    private static final String TAG = "TPCondMutexJNI";

    static {
        System.loadLibrary("c++_shared");
        System.loadLibrary("AppLibs");
        // Logged once per class load, after both libraries are loaded.
        Logger.log(TAG, "nativeSetup");
    }

    /**
     * Final, so one native object serves this instance from construction until finalize.
     */
    private final long mCondMutexPointer;

    public TPCondMutexJNI() {
        mCondMutexPointer = nativeConstruct();
    }

    public void condLock() {
        nativeLock(mCondMutexPointer);
    }

    public void condUnlock() {
        nativeUnlock(mCondMutexPointer);
    }

    public void condVarSafeSignal() {
        nativeCondVarSafeSignal(mCondMutexPointer);
    }

    public void condVarSignal() {
        nativeCondVarSignal(mCondMutexPointer);
    }

    public void condVarTimedWait(long timeoutMs) {
        // timeoutMs is passed through unchanged. The void return gives the caller no way to tell a
        // timeout from a signal.
        nativeCondVarTimedWait(mCondMutexPointer, timeoutMs);
    }

    public void condVarWait() {
        nativeCondVarWait(mCondMutexPointer);
    }

    @Override
    public void finalize() throws Throwable {
        try {
            // Frees the native object; super.finalize still runs if this throws.
            nativeFinalize(mCondMutexPointer);
        } finally {
            super.finalize();
        }
    }

    public long getPointer() {
        return mCondMutexPointer;
    }

    // native methods
    private native void nativeCondVarSafeSignal(long pointer);

    private native void nativeCondVarSignal(long pointer);

    private native void nativeCondVarTimedWait(long pointer, long timeoutMs);

    private native void nativeCondVarWait(long pointer);

    private native long nativeConstruct();

    private native void nativeFinalize(long pointer);

    private native void nativeLock(long pointer);

    private native void nativeUnlock(long pointer);
}
