package webcallback

import app.webview.WebSettingParams
import com.tencent.smtt.sdk.WebView

/**
 * Applies the configured settings to a WebView (app.webview.WebSettingsApplier).
 */
interface WebViewHandler {
    fun applySettings(webView: WebView, webSettingParams: WebSettingParams)
}
