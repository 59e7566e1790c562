/*
 * Drives the office page end to end through the web bridge. A home AppWebViewActivity gets a
 * system/navigateTo call for the /app/mobileOffice route, and the intent that call starts is built
 * as MobileOfficeActivity. The office page then emits the dealers/office/savePhotoToLocalAlbum
 * event through its own tsNativeBridge interface. The test polls the main looper until a toast
 * appears. It then checks that one JPEG named after the office is in DCIM/DealerApp, that its
 * width equals the dimension311 resource, and that the media scanner was given its path.
 * Permissions are granted and the bridge dispatcher is initialised before any activity is built.
 */
package com.jaltatia.dealer.home

import android.Manifest
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.os.Looper
import com.jaltatia.dealer.AppWebViewActivity
import com.jaltatia.tsbridge.BridgeDispatcher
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
    fun officePageOpenedThroughNavigateToPutsTheOfficeCardIntoTheAlbumOnItsSaveEvent() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        BridgeDispatcher.getInstance().init(app)
        val home = Robolectric.buildActivity(AppWebViewActivity::class.java,
            Intent(app, AppWebViewActivity::class.java).putExtra("url", "http://localhost:8090/index.html")).setup().get()
        (shadowOf(home.webView.view as android.webkit.WebView).getJavascriptInterface("tsNativeBridge") as JsCallHandler)
            .callAsync("system/navigateTo", """{"requestData":{"url":"/app/mobileOffice?url=${
                Uri.encode("http://localhost:8090/pages/office.html")}&navigationTitle=Office"},"finishCallbackName":"cb_1"}""")
        // Idling runs the posted navigation, so that nextStartedActivity below holds the intent it
        // started.
        shadowOf(Looper.getMainLooper()).idle()
        // The page is built from the intent that navigateTo started, so this also checks that the
        // route resolves to MobileOfficeActivity.
        val page = Robolectric.buildActivity(MobileOfficeActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val webView = shadowOf(page.webView.view as android.webkit.WebView)
        assertEquals("http://localhost:8090/pages/office.html", webView.lastLoadedUrl)
        val bridge = webView.getJavascriptInterface("tsNativeBridge") as JsCallHandler
        bridge.callAsync("emitNativeEventFromJS", """{"name":"dealers/office/savePhotoToLocalAlbum",
            "data":{"qrCodeUrl":"http://localhost:8090/office/7","officeName":"North","wechatNumber":"wx-7"}}""")

        val album = File(Environment.getExternalStorageDirectory(), "DCIM/DealerApp")
        // This polls up to 300 times with a 10 ms sleep, about 3 s in all, because the card is
        // written off the main thread. The loop leaves as soon as any toast has been counted.
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (ShadowToast.shownToastCount() > 0) break
            Thread.sleep(10)
        }
        assertTrue(ShadowToast.showedCustomToast("Saved to the system album", android.R.id.message))
        // single() fails if the album holds no file or more than one, so the save must add exactly
        // one card to an otherwise empty directory.
        val card = album.listFiles()!!.single()
        // The name is the officeName, an underscore, one or more digits and .jpg; for example
        // North_42.jpg matches.
        assertTrue(card.name.matches(Regex("North_\\d+\\.jpg")))
        val image = BitmapFactory.decodeFile(card.path)
        assertEquals(page.resources.getDimensionPixelSize(com.jaltatia.dealer.R.dimen.dimension311), image.width)
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(card.path))
    }
}
