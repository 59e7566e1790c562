package com.jaltatia.scancode.camera;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import androidx.annotation.Nullable;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

import log.Logger;

/**
 * The one camera of the scan screens (android.hardware.Camera): opens it on a preview surface,
 * hands single preview frames to the decoder, keeps auto-focus going and switches the torch.
 * The scan frame is the screen less the four margins given to init/reset.
 */
public final class CameraManager {

    private static final String TAG = CameraManager.class.getSimpleName();
    private static final long AUTO_FOCUS_INTERVAL_MS = 1500L;

    @Nullable
    private static CameraManager cameraManager;

    private final Context context;
    private final int marginTop;
    private final int marginLeft;
    private final int marginBottom;
    private final int marginRight;

    @Nullable
    private Camera camera;
    private Point cameraResolution;
    private boolean previewing;
    private boolean flashOn;
    @Nullable
    private Handler previewHandler;
    private int previewMessage;
    @Nullable
    private Handler autoFocusHandler;
    private int autoFocusMessage;

    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            // One frame per request: the decoder asks again when it is done with this one.
            if (previewHandler != null) {
                previewHandler.obtainMessage(previewMessage, cameraResolution.x, cameraResolution.y, data).sendToTarget();
                previewHandler = null;
            }
        }
    };

    private final Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            if (autoFocusHandler != null) {
                autoFocusHandler.sendMessageDelayed(autoFocusHandler.obtainMessage(autoFocusMessage, success), AUTO_FOCUS_INTERVAL_MS);
                autoFocusHandler = null;
            }
        }
    };

    private CameraManager(Context context, int top, int left, int bottom, int right) {
        this.context = context;
        marginTop = top;
        marginLeft = left;
        marginBottom = bottom;
        marginRight = right;
    }

    /** Creates the manager once; a manager already there is kept. */
    public static void init(Application application, int top, int left, int bottom, int right) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(application, top, left, bottom, right);
        }
    }

    /** Replaces the manager (closing its camera) with one for the given margins. */
    public static void reset(Application application, int top, int left, int bottom, int right) {
        deInit();
        cameraManager = new CameraManager(application, top, left, bottom, right);
    }

    public static void deInit() {
        if (cameraManager != null) {
            cameraManager.closeDriver();
            cameraManager = null;
        }
    }

    @Nullable
    public static CameraManager get() {
        return cameraManager;
    }

    /** Opens the camera and shows its preview on the holder's surface. */
    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("No camera to open");
            }
            try {
                camera.setPreviewDisplay(holder);
                Camera.Size size = camera.getParameters().getPreviewSize();
                cameraResolution = new Point(size.width, size.height);
                // The sensor is landscape: a portrait screen turns the preview a quarter.
                if (isPortrait()) {
                    camera.setDisplayOrientation(90);
                }
            } catch (IOException | RuntimeException e) {
                closeDriver();
                throw e;
            }
        }
    }

    public void closeDriver() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
            flashOn = false;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewHandler = null;
            autoFocusHandler = null;
            previewing = false;
        }
    }

    /** The next preview frame goes to the handler as message {@code what} (arg1/arg2 = width/height, obj = NV21 bytes). */
    public void requestPreviewFrame(Handler handler, int what) {
        if (camera != null && previewing) {
            previewHandler = handler;
            previewMessage = what;
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    /** Focuses once; when it is done the handler gets message {@code what} a little later. */
    public void requestAutoFocus(Handler handler, int what) {
        if (camera != null && previewing) {
            autoFocusHandler = handler;
            autoFocusMessage = what;
            try {
                camera.autoFocus(autoFocusCallback);
            } catch (RuntimeException e) {
                // a fixed-focus camera refuses; the preview goes on without it
                Logger.e(TAG, "auto focus: " + e);
            }
        }
    }

    /** Switches the torch on or off. */
    public void flashHandler() {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(flashOn ? Camera.Parameters.FLASH_MODE_OFF : Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(parameters);
            flashOn = !flashOn;
        } catch (RuntimeException e) {
            Logger.e(TAG, "torch: " + e);
        }
    }

    public boolean isFlashOn() {
        return flashOn;
    }

    /** The scan frame on the screen, in pixels. */
    public Rect getFramingRect() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Rect(marginLeft, marginTop, metrics.widthPixels - marginRight, metrics.heightPixels - marginBottom);
    }

    /**
     * A luminance source over the part of an upright frame (width x height) that the scan frame
     * covers; the whole frame when the margins leave nothing.
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        Rect frame = getFramingRect();
        Rect rect = new Rect(frame.left * width / metrics.widthPixels, frame.top * height / metrics.heightPixels,
                frame.right * width / metrics.widthPixels, frame.bottom * height / metrics.heightPixels);
        if (!rect.intersect(0, 0, width, height) || rect.isEmpty()) {
            rect.set(0, 0, width, height);
        }
        return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top, rect.width(), rect.height(), false);
    }

    /** Preview frames come in the sensor's landscape; on a portrait screen they are turned before decoding. */
    public boolean isPortrait() {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
