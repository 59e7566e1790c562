/*
 * Builds a WebViewConfig through a chained builder, then hands it to the WebViewPool singleton.
 * The constructor is private, so an initializer can only come from Builder.build(). That method
 * runs the offline PackageManager setup first, and only when caching is enabled, before it
 * initializes the pool.
 */
package browser

import android.app.Application
import androidx.annotation.DrawableRes
import webcallback.ChromeClientCallback
import webcallback.ClientCallback
import webcallback.RequestInterceptor
import app.webview.WebSettingParams
import com.jaltatia.offlinepackagekit.core.PackageManager
import com.jaltatia.webview.manager.WebViewPool

class WebViewInitializer private constructor() {
    fun initPool(config: WebViewConfig, application: Application) {
        WebViewPool.instance.initialize(config, application)
    }

    class Builder(val application: Application) {
        /**
         * Each Builder owns its own config. Setters overwrite the earlier value and return this
         * for chaining. Only addInterceptor accumulates.
         */
        private val config = WebViewConfig()
        fun addInterceptor(interceptor: RequestInterceptor): Builder {
            config.interceptors.add(interceptor)
            return this
        }

        fun setCacheEnabled(enable: Boolean): Builder {
            config.cacheEnabled = enable
            return this
        }

        fun setJavaScriptEnabled(enable: Boolean): Builder {
            config.javaScriptEnabled = enable
            return this
        }

        fun setDebugEnabled(enabled: Boolean): Builder {
            config.debugEnabled = enabled
            return this
        }

        fun setLoadingResId(@DrawableRes resId: Int): Builder {
            config.loadingResId = resId
            return this
        }

        fun setWebViewChromeClientCallback(webViewChromeClientCallback: ChromeClientCallback): Builder {
            config.webViewChromeClientCallback = webViewChromeClientCallback
            return this
        }

        fun setWebViewClientCallback(webViewClientCallback: ClientCallback): Builder {
            config.webViewClientCallback = webViewClientCallback
            return this
        }

        /**
         * The count is stored as given. No range check is done here.
         */
        fun setWebViewCount(webViewCount: Int): Builder {
            config.webViewCount = webViewCount
            return this
        }

        fun setSettingParams(settingParams: WebSettingParams): Builder {
            config.settingParams = settingParams
            return this
        }

        /**
         * Each call creates a new initializer and calls initialize again with this builder's same
         * config object.
         */
        fun build(): WebViewInitializer {
            val major = WebViewInitializer()
            if (config.cacheEnabled) {
                PackageManager.initialize(application)
            }
            major.initPool(config, application)
            return major
        }
    }
}
