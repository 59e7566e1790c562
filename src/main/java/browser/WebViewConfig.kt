/*
 * A mutable settings holder that WebViewInitializer.Builder fills and then passes to the web view
 * pool. Unless a setter changes them, JavaScript is on, caching and debug are off, the pool count
 * is three, and the callbacks are no-op implementations.
 */
package browser

import androidx.annotation.DrawableRes
import com.jaltatia.dealer.R
import webcallback.ChromeClientCallback
import webcallback.ClientCallback
import webcallback.RequestInterceptor
import webcallback.WebViewHandler
import webview.EmptyChromeCallback
import webview.EmptyWebViewCallback
import app.webview.WebSettingParams
import app.webview.WebSettingsApplier

class WebViewConfig {
    var javaScriptEnabled = true
    var cacheEnabled = false
    var webViewCount = 3
    var debugEnabled = false
    @DrawableRes
    var loadingResId = R.drawable.webview_loading
    var settingParams = WebSettingParams.ParamsBuilder().build()
    var webViewClientCallback: ClientCallback = EmptyWebViewCallback()
    var webViewChromeClientCallback: ChromeClientCallback = EmptyChromeCallback()
    var webViewHandler: WebViewHandler = WebSettingsApplier()
    /**
     * The reference is fixed, but the list is mutable. Interceptors keep the order in which they
     * were added, and duplicates are kept.
     */
    val interceptors = ArrayList<RequestInterceptor>()
    }
