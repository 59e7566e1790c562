package com.jaltatia.dealer.home

import android.Manifest
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Environment
import android.os.Looper
import com.jaltatia.tsbridge.JsCallHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaScannerConnection
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MobileOfficeActivityTest {
    @Test
    fun pagesSaveEventPutsTheOfficeCardIntoTheAlbum() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val intent = Intent(app, MobileOfficeActivity::class.java).putExtra("url", "http://localhost:8090/pages/office.html")
        val page = Robolectric.buildActivity(MobileOfficeActivity::class.java, intent).setup().get()
        val bridge = shadowOf(page.webView.view as android.webkit.WebView).getJavascriptInterface("tsNativeBridge") as JsCallHandler
        bridge.callAsync("emitNativeEventFromJS", """{"name":"dealers/office/savePhotoToLocalAlbum",
            "data":{"qrCodeUrl":"http://localhost:8090/office/7","officeName":"North","wechatNumber":"wx-7"}}""")

        val album = File(Environment.getExternalStorageDirectory(), "DCIM/DealerApp")
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (ShadowToast.shownToastCount() > 0) break
            Thread.sleep(10)
        }
        assertTrue(ShadowToast.showedCustomToast("Saved to the system album", android.R.id.message))
        val card = album.listFiles()!!.single()
        assertTrue(card.name.matches(Regex("North_\\d+\\.jpg")))
        val image = BitmapFactory.decodeFile(card.path)
        assertEquals(page.resources.getDimensionPixelSize(com.jaltatia.dealer.R.dimen.dimension311), image.width)
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(card.path))
    }
}
