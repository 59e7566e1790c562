/*
 * Runs a scan between the main thread and a decode thread by messages. The main-thread handler
 * asks CameraManager for one preview frame aimed at DecodeHandler, which decodes it and replies
 * with MSG_DECODE_SUCCEEDED or MSG_DECODE_FAILED. A failure asks for the next frame, so frames are
 * pulled one at a time rather than streamed; a success ends the loop until
 * restartPreviewAndDecode. Auto-focus runs as a second loop that re-arms itself only in PREVIEW.
 * quitSynchronously ends both by stopping the preview, quitting the decode looper and dropping
 * queued replies.
 */
package com.jaltatia.scancode.decoding;

import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;
import com.jaltatia.scancode.camera.CameraManager;
import com.jaltatia.scancode.utils.QRCodeDecoder;
import com.jaltatia.scancode.view.ViewfinderView;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * Runs a scan on the main thread: starts the preview, asks the camera for one frame at a time,
 * has a background thread decode it, and hands a found code to the listener. After a result the
 * scan rests until {@link #restartPreviewAndDecode()}.
 */
public final class CaptureActivityHandler extends Handler {

    /** What the scan screen offers the handler. */
    public interface ICaptureActionListener {
        ViewfinderView getViewfinderView();

        void handleDecode(Result result);

        void getProuductQuery(String url);

        void drawViewFinder();

        void reportScanResult(int resultCode, Intent data);
    }

    /**
     * MSG_DECODE and MSG_QUIT go to the decode thread and the rest come back to this handler;
     * MSG_AUTO_FOCUS arrives through CameraManager's auto-focus callback.
     */
    static final int MSG_AUTO_FOCUS = 1;
    static final int MSG_DECODE = 2;
    static final int MSG_DECODE_SUCCEEDED = 3;
    static final int MSG_DECODE_FAILED = 4;
    static final int MSG_QUIT = 5;

    /**
     * PREVIEW means a frame is being requested or decoded, SUCCESS means a result was delivered
     * and the loops rest, and DONE means shut down.
     */
    private enum State { PREVIEW, SUCCESS, DONE }

    private final ICaptureActionListener listener;
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    private State state;

    public CaptureActivityHandler(ICaptureActionListener listener, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        super(Looper.getMainLooper());
        this.listener = listener;
        // Hints are set only when given, so a null format list or charset leaves the reader's
        // defaults.
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (decodeFormats != null) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        decodeThread = new HandlerThread("scan-decode");
        decodeThread.start();
        // The decoder runs on its own looper so decoding never blocks the main thread, and it
        // keeps this handler so it can reply.
        decodeHandler = new DecodeHandler(decodeThread.getLooper(), this, hints);
        // Starting in SUCCESS lets the restartPreviewAndDecode call below pass its state check and
        // send the first frame and focus requests.
        state = State.SUCCESS;
        CameraManager cameraManager = CameraManager.get();
        if (cameraManager != null) {
            // The preview must run first, because CameraManager ignores frame and focus requests
            // while not previewing.
            cameraManager.startPreview();
        }
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        CameraManager cameraManager = CameraManager.get();
        switch (message.what) {
            case MSG_AUTO_FOCUS:
                // keep focusing while a scan is under way
                if (state == State.PREVIEW && cameraManager != null) {
                    cameraManager.requestAutoFocus(this, MSG_AUTO_FOCUS);
                }
                break;
            case MSG_DECODE_SUCCEEDED:
                // SUCCESS stops a later focus reply from re-arming, and no new frame is requested
                // here.
                state = State.SUCCESS;
                listener.handleDecode((Result) message.obj);
                break;
            case MSG_DECODE_FAILED:
                // nothing in that frame: try the next one
                state = State.PREVIEW;
                if (cameraManager != null) {
                    // The frame goes to the decode handler, not this one, which closes the loop.
                    cameraManager.requestPreviewFrame(decodeHandler, MSG_DECODE);
                }
                break;
            default:
                break;
        }
    }

    /** Stops the preview and the decode thread; no result comes after this returns. */
    public void quitSynchronously() {
        state = State.DONE;
        CameraManager cameraManager = CameraManager.get();
        if (cameraManager != null) {
            // Stopping the preview clears the camera's pending frame and focus handlers, so no new
            // frame reaches the decode thread.
            cameraManager.stopPreview();
        }
        // MSG_QUIT queues behind any pending MSG_DECODE, so a frame already sent is decoded first;
        // the join waits up to 500 ms for that.
        decodeHandler.obtainMessage(MSG_QUIT).sendToTarget();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers can still see it.
            Thread.currentThread().interrupt();
        }
        // Replies the decode thread posted before quitting are dropped here, which is why no
        // result arrives after this returns.
        removeMessages(MSG_DECODE_SUCCEEDED);
        removeMessages(MSG_DECODE_FAILED);
        removeMessages(MSG_AUTO_FOCUS);
    }

    /** Starts a new scan after a result. */
    public void restartPreviewAndDecode() {
        CameraManager cameraManager = CameraManager.get();
        // Acts only from SUCCESS, so a call during a scan or after shutdown does nothing and frame
        // requests never overlap.
        if (state == State.SUCCESS && cameraManager != null) {
            state = State.PREVIEW;
            cameraManager.requestPreviewFrame(decodeHandler, MSG_DECODE);
            cameraManager.requestAutoFocus(this, MSG_AUTO_FOCUS);
            listener.drawViewFinder();
        }
    }

    /** Decodes frames on the decode thread and answers the capture handler. */
    private static final class DecodeHandler extends Handler {
        private final Handler captureHandler;
        private final MultiFormatReader reader = new MultiFormatReader();

        DecodeHandler(Looper looper, Handler captureHandler, Map<DecodeHintType, Object> hints) {
            super(looper);
            this.captureHandler = captureHandler;
            reader.setHints(hints);
        }

        @Override
        public void handleMessage(Message message) {
            if (message.what == MSG_QUIT) {
                // Quitting this looper ends the HandlerThread, which lets the join in
                // quitSynchronously return.
                Looper.myLooper().quit();
            } else if (message.what == MSG_DECODE) {
                // arg1 and arg2 carry the frame width and height from CameraManager's preview
                // callback. A null result means no code was found or there is no CameraManager.
                Result result = QRCodeDecoder.decodeFrame(reader, (byte[]) message.obj, message.arg1, message.arg2);
                if (result != null) {
                    captureHandler.obtainMessage(MSG_DECODE_SUCCEEDED, result).sendToTarget();
                } else {
                    captureHandler.obtainMessage(MSG_DECODE_FAILED).sendToTarget();
                }
            }
        }
    }
}
