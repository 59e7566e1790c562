package app.util2

import android.content.Intent
import android.os.Bundle
import com.jaltatia.base.webview.ReadWebContentActivity
import com.jaltatia.dealer.AppWebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Routes go through ARouter, which keeps the first Application of a JVM: one navigating test per class
 * (the pom runs each test class in a JVM of its own).
 */
@RunWith(RobolectricTestRunner::class)
class NavigationHelperTest {
    private fun navigate(path: String, url: String): Intent {
        NavigationHelper.navigateWithBundle(path, NavigationHelper.NO_FLAG, Bundle().apply { putString("url", url) })
        return shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    }

    @Test
    fun routesOpenTheirAnnotatedPages() {
        val web = navigate("/app/appWebView", "http://localhost:8090/pages/orders.html")
        assertEquals(AppWebViewActivity::class.java.name, web.component?.className)
        val page = Robolectric.buildActivity(AppWebViewActivity::class.java, web).setup().get()
        assertEquals("http://localhost:8090/pages/orders.html", shadowOf(page.webView.view as android.webkit.WebView).lastLoadedUrl)

        // a Kotlin @Route class: its route table comes from kapt
        val read = navigate("/base/readWebContent", "http://localhost:8090/pages/terms.html")
        assertEquals(ReadWebContentActivity::class.java.name, read.component?.className)
    }
}
