package com.jaltatia.scancode.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.Nullable;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.jaltatia.scancode.camera.CameraManager;

import java.util.EnumMap;
import java.util.Map;

/**
 * Decodes bar and QR codes with ZXing: camera preview frames for the scan screens, and image
 * files.
 */
public final class QRCodeDecoder {

    /** Longest side an image file is read at; bigger pictures are sampled down. */
    private static final int MAX_IMAGE_SIDE = 1024;

    private QRCodeDecoder() {
    }

    /**
     * Decodes the code in the image file at imagePath (any format the reader knows).
     * Returns its text, or null when the file can't be read or holds no code.
     */
    @Nullable
    public static String syncDecodeQRCode(String imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        int side = Math.max(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        options.inSampleSize = Math.max(1, side / MAX_IMAGE_SIDE);
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);
        Result result = decode(reader, new RGBLuminanceSource(width, height, pixels));
        return result == null ? null : result.getText();
    }

    /**
     * Decodes one NV21 preview frame (width x height, as the camera gives it) within the scan
     * frame of the {@link CameraManager}. Returns null when no code is found.
     */
    @Nullable
    public static Result decodeFrame(MultiFormatReader reader, byte[] data, int width, int height) {
        CameraManager cameraManager = CameraManager.get();
        if (cameraManager == null) {
            return null;
        }
        if (cameraManager.isPortrait()) {
            // turn the luminance plane a quarter clockwise, as the preview is shown
            byte[] rotated = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    rotated[x * height + height - y - 1] = data[y * width + x];
                }
            }
            data = rotated;
            int swap = width;
            width = height;
            height = swap;
        }
        return decode(reader, cameraManager.buildLuminanceSource(data, width, height));
    }

    @Nullable
    private static Result decode(MultiFormatReader reader, LuminanceSource source) {
        try {
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return null;
        } finally {
            reader.reset();
        }
    }
}
