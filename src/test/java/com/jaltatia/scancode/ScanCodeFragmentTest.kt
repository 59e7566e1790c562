/*
 * Drives the barcode-scanning fragment with synthetic camera preview frames. previewFrame builds
 * an NV21 frame that is white everywhere, optionally with a QR code drawn in the middle.
 * feedFrames pushes a frame into the shadow camera's preview callback until a condition holds. The
 * test hosts the fragment in an activity with a Recorder as its result listener, and raises the
 * preview surface so the fragment opens the camera. It then feeds one frame with no code and then
 * frames with a code. Finally it checks the decoded text, the vibration, and that the camera is
 * released on destroy.
 */
package com.jaltatia.scancode

import android.Manifest
import android.content.Intent
import android.hardware.Camera
import android.os.Bundle
import android.os.Looper
import android.os.Vibrator
import android.view.SurfaceView
import androidx.fragment.app.FragmentActivity
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.google.zxing.qrcode.QRCodeWriter
import com.jaltatia.scancode.camera.CameraManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera
import org.robolectric.util.ReflectionHelpers

/** An NV21 preview frame as the camera gives it (640x480), white, with [text] as a QR code if given. */
fun previewFrame(text: String?): ByteArray {
    val width = 640
    val height = 480
    // The NV21 size is the full Y plane plus half as many bytes of interleaved chroma: 307200 +
    // 153600 = 460800. Luma 255 is white and chroma 128 is neutral, so the frame has no colour.
    val data = ByteArray(width * height * 3 / 2) { if (it < width * height) 255.toByte() else 128.toByte() }
    if (text != null) {
        // The 360 × 360 code is centred, at x offset (640 − 360) / 2 = 140 and y offset (480 −
        // 360) / 2 = 60, and its dark modules set luma to 0.
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 360, 360)
        for (y in 0 until 360) for (x in 0 until 360) {
            if (matrix[x, y]) data[(y + 60) * width + x + 140] = 0
        }
    }
    return data
}

/** Hands [frame] to the camera's preview callback, letting the main looper run, until [done]. */
fun feedFrames(camera: ShadowCamera, frame: ByteArray, done: () -> Boolean) {
    // At most 250 rounds of 20 ms, about 5 s, idling the main looper first so that the result of
    // the previous frame can arrive before the next one is sent.
    for (i in 0 until 250) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) break
        camera.invokePreviewCallback(frame)
        Thread.sleep(20)
    }
}

@RunWith(RobolectricTestRunner::class)
class ScanCodeFragmentTest {

    class Recorder : ScanCodeFragment.IOnScanCodeResultListener {
        var text: String? = null
        override fun getProuductQuery(s: String) {}
        /**
         * Records only the decoded text; the other callbacks are ignored.
         */
        override fun handleDecode(scanResult2: Result) { text = scanResult2.text }
        override fun reportScanResult(resultCode: Int, data: Intent?) {}
        override fun initCameraFail() {}
    }

    @Test
    fun previewFrameWithQrCodeReachesListenerAndVibrates() {
        val app = RuntimeEnvironment.getApplication()
        // Vibrating needs this permission, and the test checks the vibration after the scan.
        shadowOf(app).grantPermissions(Manifest.permission.VIBRATE)
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val recorder = Recorder()
        val fragment = ScanCodeFragment().apply {
            arguments = Bundle().apply { putSerializable(ScanCodeFragment.SCAN_RESULT_LISTENER, recorder) }
        }
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        // the preview surface comes up: the fragment opens the camera and starts scanning
        val holder = shadowOf(fragment.requireView().findViewById<SurfaceView>(R.id.preview_surfaceview)).fakeSurfaceHolder
        // Iterates over a copy, so callbacks that change the holder's list while running do not
        // disturb the loop.
        holder.callbacks.toList().forEach { it.surfaceCreated(holder) }
        // Reads CameraManager's private camera field so the test can drive that exact camera's
        // preview callback.
        val camera = shadowOf(ReflectionHelpers.getField<Camera>(CameraManager.get(), "camera"))
        assertTrue(camera.isPreviewing)

        // a frame without a code is passed over and the next frames are asked for until one decodes
        camera.invokePreviewCallback(previewFrame(null))
        feedFrames(camera, previewFrame("SN-20240001")) { recorder.text != null }
        assertEquals("SN-20240001", recorder.text)
        assertTrue(shadowOf(app.getSystemService(Vibrator::class.java)).isVibrating)

        // Taking the activity through pause, stop and destroy must release the camera.
        controller.pause().stop().destroy()
        assertTrue(camera.isReleased)
    }
}
