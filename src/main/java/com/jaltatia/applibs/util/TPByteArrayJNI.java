package com.jaltatia.applibs.util;

/**
 * A native byte buffer, held by its pointer and size; the native side owns its memory.
 */
public class TPByteArrayJNI implements TPByteArray {
    private final long mJniPointer;
    private final int mSize;

    public TPByteArrayJNI(long pointer, int size) {
        mJniPointer = pointer;
        mSize = size;
    }
}
