/*
 * Carries a fixed set of WebView settings that are filled in through the nested ParamsBuilder and
 * later copied onto a WebView by WebSettingsApplier. Both constructors are private, so build() is
 * the only way to get an instance. build() passes the builder to the secondary constructor, which
 * reads each value back through the builder's getters in the primary constructor's parameter
 * order. The builder's fields start with usable defaults, so a caller only sets what differs.
 */
package app.webview

import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebSettings.LayoutAlgorithm

/**
 * webview 配置参数
 */
class WebSettingParams private constructor(
        var javaScriptEnabled: Boolean,
        val javaScriptCanOpenWindowsAutomatically: Boolean,
        var loadWithOverviewMode: Boolean,
        val useWideViewPort: Boolean,
        val layoutAlgorithm: LayoutAlgorithm,
        val supportZoom: Boolean,
        val builtInZoomControls: Boolean,
        val displayZoomControls: Boolean,
        val loadsImagesAutomatically: Boolean,
        val blockNetworkImage: Boolean,
        val domStorageEnabled: Boolean,
        val databaseEnabled: Boolean,
        val mixedContentMode: Int,
        val cacheMode: Int,
        val allowFileAccess: Boolean,
        val textZoom: Int,
        val userAgentString: String,
        val isOverrideUserAgent: Boolean
) {

    /**
     * Arguments are positional, so adding a setting means adding a parameter above and a getter
     * call here in the same slot. Swapping two Boolean slots would still compile.
     */
    private constructor(builder: ParamsBuilder) : this(
            builder.getJavaScriptEnabled(),
            builder.getJavaScriptCanOpenWindowsAutomatically(),
            builder.getLoadWithOverviewMode(),
            builder.getUseWideViewPort(),
            builder.getLayoutAlgorithm(),
            builder.getSupportZoom(),
            builder.getBuiltInZoomControls(),
            builder.getDisplayZoomControls(),
            builder.getLoadsImagesAutomatically(),
            builder.getBlockNetworkImage(),
            builder.getDomStorageEnabled(),
            builder.getDatabaseEnabled(),
            builder.getMixedContentMode(),
            builder.getCacheMode(),
            builder.getAllowFileAccess(),
            builder.getTextZoom(),
            builder.getUserAgentString(),
            builder.isOverrideUserAgent()
    )

    /**
     * Each setter returns the builder itself through also, so calls can be chained before build().
     * Every setter and getter touches only this builder's own fields.
     */
    class ParamsBuilder {
        private var javaScriptEnabled = true
        private var javaScriptCanOpenWindowsAutomatically = true
        private var loadWithOverviewMode = true
        private var useWideViewPort = true
        private var layoutAlgorithm = LayoutAlgorithm.NORMAL
        private var supportZoom = false
        private var builtInZoomControls = true
        private var displayControls = false
        private var loadsImagesAutomatically = true
        private var blockNetworkImage = false
        private var domStorageEnabled = true
        private var databaseEnabled = true
        private var mixedContentMode = 0
        private var cacheMode = WebSettings.LOAD_DEFAULT
        private var allowFileAccess = true
        // A value of 100 leaves text at its normal size when it is applied as the WebView's
        // textZoom percentage.
        private var textZoom = 100
        // With overrideUserAgent left false, WebSettingsApplier appends this string to the
        // WebView's own user agent rather than replacing it.
        private var userAgentString: String = ""
        private var overrideUserAgent = false

        /**
         * @param mixedMode 混合内容模式（http 与 https 内容混合加载的策略）
         */
        fun setMixedContentMode(mixedMode: Int) = also { mixedContentMode = mixedMode }

        // Both storage flags are set in one call, so a caller must pass each value even to change
        // only one of them.
        fun setDomStorageAndDatabaseEnabled(domStorageEnabled: Boolean
                                            , databaseEnabled: Boolean) = also {
            this.domStorageEnabled = domStorageEnabled
            this.databaseEnabled = databaseEnabled
        }

        fun setSupportZoom(supportZoom: Boolean) = also { this.supportZoom = supportZoom }

        fun setTextZoom(textZoom: Int) = also { this.textZoom = textZoom }

        fun setUseViewPort(useViewPort: Boolean) = also { useWideViewPort = useViewPort }

        // isOverride defaults to false, so setUserAgent("App/2") yields an appended agent. Passing
        // true makes the string replace the WebView's agent entirely.
        fun setUserAgent(userAgent: String, isOverride: Boolean = false) = also {
            userAgentString = userAgent
            overrideUserAgent = isOverride
        }

        // builtInControls becomes builtInZoomControls and displayControls becomes
        // displayZoomControls when applied. Zoom support itself is a separate switch set by
        // setSupportZoom.
        fun setZoomControls(builtInControls: Boolean, displayControls: Boolean) = also {
            builtInZoomControls = builtInControls
            this.displayControls = displayControls
        }

        // Values are read at this moment, so later setter calls on the same builder do not change
        // an instance already built, and the builder can be reused for another build.
        fun build(): WebSettingParams = WebSettingParams(this)

        // These getters serve the secondary constructor above, which cannot read this nested
        // class's private fields directly.
        fun getAllowFileAccess(): Boolean = allowFileAccess

        fun getBlockNetworkImage(): Boolean = blockNetworkImage

        fun getBuiltInZoomControls(): Boolean = builtInZoomControls

        fun getCacheMode(): Int = cacheMode

        fun getDatabaseEnabled(): Boolean = databaseEnabled

        fun getDisplayZoomControls(): Boolean = displayControls

        fun getDomStorageEnabled(): Boolean = domStorageEnabled

        fun getJavaScriptCanOpenWindowsAutomatically(): Boolean = javaScriptCanOpenWindowsAutomatically

        fun getJavaScriptEnabled(): Boolean = javaScriptEnabled

        fun getLayoutAlgorithm(): LayoutAlgorithm = layoutAlgorithm

        fun getLoadWithOverviewMode(): Boolean = loadWithOverviewMode

        fun getLoadsImagesAutomatically(): Boolean = loadsImagesAutomatically

        fun getMixedContentMode(): Int = mixedContentMode

        fun getSupportZoom(): Boolean = supportZoom

        fun getTextZoom(): Int = textZoom

        fun getUseWideViewPort(): Boolean = useWideViewPort

        fun getUserAgentString(): String = userAgentString

        fun isOverrideUserAgent(): Boolean = overrideUserAgent

        fun setAllowFileAccess(allowFileAccess: Boolean) = also {
            this.allowFileAccess = allowFileAccess
        }

        fun setCacheMode(cacheMode: Int) = also { this.cacheMode = cacheMode }

        fun setJavaScriptCanOpenWindowsAutomatically(canOpen: Boolean) = also {
            javaScriptCanOpenWindowsAutomatically = canOpen
        }

        fun setJavaScriptEnabled(isEnabled: Boolean) = also {
            this.javaScriptEnabled = isEnabled
        }

        fun setLayoutAlgorithm(algorithm: LayoutAlgorithm) = also {
            layoutAlgorithm = algorithm
        }

        fun setImageLoading(canLoadImage: Boolean, blockNetworkImage: Boolean) = also {
            loadsImagesAutomatically = canLoadImage
            this.blockNetworkImage = blockNetworkImage
        }

        fun setLoadWithOverviewMode(loadOverMode: Boolean) = also {
            loadWithOverviewMode = loadOverMode
        }

    }
}
