/*
 * Java handle for a native heat-map generator. The constructor creates the native object and
 * stores its address in mNativePointer. Every method passes that address to a matching native
 * call. getHeatMapBitmap sizes a Bitmap from the native width and height and asks native code to
 * fill it. finalize releases the native object when the handle is collected.
 */
package com.jaltatia.applibs;

import android.graphics.Bitmap;

/**
 * 生成热力图JNI的Java类
 */
public class TPHeatMapGeneratorJNI {
    static {
        // The shared C++ runtime is loaded before AppLibs so that its symbols are present when
        // AppLibs loads.
        System.loadLibrary("c++_shared");
        System.loadLibrary("AppLibs");
    }

    /**
     * Holds the native object's address for this instance's whole life; every native call below
     * depends on it still being valid.
     */
    public long mNativePointer;

    public int generateHeatMap(String filePath, boolean isForceRegeneration) {
        return nativeGenerateHeatMap(mNativePointer, filePath, isForceRegeneration);
    }

    public TPHeatMapGeneratorJNI() {
        mNativePointer = nativeConstruct();
    }

    public Bitmap getHeatMapBitmap() {
        // Bitmap.createBitmap throws IllegalArgumentException if the native width or height is 0
        // or negative, for example before any heat map exists.
        Bitmap bitmap = Bitmap.createBitmap(nativeGetHeatMapWidth(mNativePointer),
                nativeGetHeatMapHeight(mNativePointer), Bitmap.Config.ARGB_8888);
        // When native filling reports failure, the allocated bitmap is dropped and null is
        // returned.
        return nativeFillBitmap(mNativePointer, bitmap) ? bitmap : null;
    }

    public long getPointer() {
        return mNativePointer;
    }

    public int saveHeatMapToAlbum(String cachePath) {
        return nativeSaveHeatMapToAlbum(mNativePointer, cachePath);
    }

    public void setBlockValues(int blockWidth, int blockHeight, int[] values, int blockTimestamp) {
        nativeSetBlockValues(mNativePointer, blockWidth, blockHeight, values, blockTimestamp);
    }

    @Override
    public void finalize() throws Throwable {
        try {
            // super.finalize runs even if the native release throws, because of the finally block.
            nativeFinalize(mNativePointer);
        } finally {
            super.finalize();
        }
    }

    private native long nativeConstruct();

    private native void nativeFinalize(long pointer);

    private native boolean nativeFillBitmap(long pointer, Object bitmap);

    private native int nativeGenerateHeatMap(long pointer, String filePath, boolean isForceRegeneration);

    private native int nativeGetHeatMapHeight(long pointer);

    private native int nativeGetHeatMapWidth(long pointer);

    private native int nativeSaveHeatMapToAlbum(long pointer, String cachePath);

    private native void nativeSetBlockValues(long pointer, int blockWidth, int blockHeight, int[] values, int blockTimestamp);
}
