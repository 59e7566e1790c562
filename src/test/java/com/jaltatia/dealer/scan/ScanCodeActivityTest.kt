/*
 * Runs the scan screen over a live AppWebViewActivity. openScanner builds ScanCodeActivity with
 * the extras of its route. surfaceUp fires the preview surface callbacks so that CameraManager
 * opens its camera. feedFrames then pushes preview frames into that shadow camera until the screen
 * finishes. The first test checks that a decoded QR code reaches the page below as an
 * onActivityResult JavaScript call with serialNumber, and that the beep plays. The other tests
 * cover the torch button and its disabled state without camera permission.
 */
package com.jaltatia.dealer.scan

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.Camera
import android.os.Bundle
import android.view.SurfaceView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.jaltatia.dealer.AppWebViewActivity
import com.jaltatia.dealer.R
import com.jaltatia.scancode.camera.CameraManager
import com.jaltatia.scancode.feedFrames
import com.jaltatia.scancode.previewFrame
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.util.ReflectionHelpers

/** The scan screen (route /app/snCodeScan) over the web page that opened it. */
@RunWith(RobolectricTestRunner::class)
class ScanCodeActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Opens the scan screen with the extras its route is given (ARouter always hands on a bundle). */
    private fun openScanner(extras: Bundle = Bundle()): ScanCodeActivity {
        // the beep file is a media source the shadow player must be told about
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        // The extras are always put on the intent, even when the bundle is empty.
        return Robolectric.buildActivity(ScanCodeActivity::class.java, Intent(app, ScanCodeActivity::class.java).putExtras(extras))
            .setup().get()
    }

    private fun ScanCodeActivity.fragment() =
        supportFragmentManager.findFragmentByTag("ScanCodeActivity") as ScanCodeFragment

    /** The preview surface comes up; gives the camera it opened. */
    private fun ScanCodeActivity.surfaceUp(): Camera {
        val holder = shadowOf(findViewById<SurfaceView>(R.id.scan_preview_surface_view)).fakeSurfaceHolder
        // The callbacks are copied with toList before the loop, so a callback that changes the
        // holder's list during surfaceCreated cannot disturb the iteration.
        holder.callbacks.toList().forEach { it.surfaceCreated(holder) }
        // This reads the private camera field of the CameraManager singleton, which surfaceCreated
        // has just opened.
        return ReflectionHelpers.getField(CameraManager.get(), "camera")
    }

    @Test
    fun scannedQrCodeGoesToThePageBelowAsSerialNumber() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.VIBRATE)
        val pageIntent = Intent(app, AppWebViewActivity::class.java).putExtra("url", "http://localhost:8090/pages/device.html")
        val page = Robolectric.buildActivity(AppWebViewActivity::class.java, pageIntent).setup().get()
        // The params JSON limits decoding to QR_CODE.
        val scanner = openScanner(Bundle().apply { putString("params", """{"decodeFormatList":["QR_CODE"]}""") })

        // Feeding stops as soon as the scanner is finishing, which the decode of "SN-7731" causes.
        feedFrames(shadowOf(scanner.surfaceUp()), previewFrame("SN-7731")) { scanner.isFinishing }
        assertTrue(scanner.isFinishing)
        // The result reaches the page below as a call to bridge.callJS with a JSON object holding
        // serialNumber.
        assertEquals("javascript:bridge.callJS('onActivityResult', {\"serialNumber\":\"SN-7731\"})",
            shadowOf(page.webView.view as android.webkit.WebView).lastEvaluatedJavascript)
        assertTrue(scanner.fragment().beepPlayer!!.isPlaying)
    }

    @Test
    fun torchButtonSwitchesItsIconAndLabelAndBackCloses() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // The device is given a camera flash, under which the torch layout is expected visible and
        // enabled.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true)
        val scanner = openScanner()
        val camera = scanner.surfaceUp()
        val torch = scanner.findViewById<ImageView>(R.id.onboard_scan_qrcode_torch_iv)
        val label = scanner.findViewById<TextView>(R.id.device_add_scan_hint_tv)
        assertEquals(View.VISIBLE, scanner.findViewById<View>(R.id.torch_layout).visibility)
        assertTrue(torch.isEnabled)

        torch.performClick()
        // The first click turns the camera's flash mode to torch and shows the on icon and label.
        // The second click restores the off icon and label.
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.parameters.flashMode)
        // createdFromResId tells which drawable resource the ImageView was last given.
        assertEquals(R.drawable.ic_flash_on, shadowOf(torch.drawable).createdFromResId)
        assertEquals(scanner.getString(R.string.flash_on_text), label.text.toString())
        torch.performClick()
        assertEquals(R.drawable.ic_flash_off, shadowOf(torch.drawable).createdFromResId)
        assertEquals(scanner.getString(R.string.flash_off_text), label.text.toString())

        scanner.findViewById<View>(R.id.back_iv).performClick()
        assertTrue(scanner.isFinishing)
    }

    @Test
    fun withoutCameraPermissionTheTorchIsDisabled() {
        // With camera permission denied, the torch is disabled as soon as the screen is created,
        // before any preview surface exists.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA)
        val scanner = openScanner()
        assertFalse(scanner.findViewById<ImageView>(R.id.onboard_scan_qrcode_torch_iv).isEnabled)
    }
}
