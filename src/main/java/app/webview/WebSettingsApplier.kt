/*
 * Copies every field of a WebSettingParams onto the settings of a given WebView, as this handler's
 * applySettings step. The settings are written one by one inside run on webView.settings, so
 * unqualified names there refer to that settings object.
 */
package app.webview

import webcallback.WebViewHandler
import com.tencent.smtt.sdk.WebView

class WebSettingsApplier : WebViewHandler {

    override fun applySettings(webView: WebView, webSettingParams: WebSettingParams) {
        webView.settings.run {
            javaScriptEnabled = webSettingParams.javaScriptEnabled
            javaScriptCanOpenWindowsAutomatically =
                    webSettingParams.javaScriptCanOpenWindowsAutomatically
            loadWithOverviewMode = webSettingParams.loadWithOverviewMode
            useWideViewPort = webSettingParams.useWideViewPort
            layoutAlgorithm = webSettingParams.layoutAlgorithm
            setSupportZoom(webSettingParams.supportZoom)
            builtInZoomControls = webSettingParams.builtInZoomControls
            displayZoomControls = webSettingParams.displayZoomControls
            loadsImagesAutomatically = webSettingParams.loadsImagesAutomatically
            blockNetworkImage = webSettingParams.blockNetworkImage
            domStorageEnabled = webSettingParams.domStorageEnabled
            databaseEnabled = webSettingParams.databaseEnabled
            mixedContentMode = webSettingParams.mixedContentMode
            setCacheMode(webSettingParams.cacheMode)
            allowFileAccess = webSettingParams.allowFileAccess
            textZoom = webSettingParams.textZoom
            // 覆盖时直接替换默认 UA，否则追加在默认 UA 之后
            userAgentString = if (webSettingParams.isOverrideUserAgent)
                // Inside run, the right-hand userAgentString is the WebView's current agent, read
                // before this assignment. For example, with agent "X" and params "App/2", the
                // non-override result is "X App/2".
                webSettingParams.userAgentString
            else
                "$userAgentString ${webSettingParams.userAgentString}"
        }
    }
}
