/*
 * Shows web content inside a screen with its own title bar, back arrow and divider, built on
 * BaseWebViewActivity. Callers start it through openPage or the launcher aliases, which put the
 * url, the title text and the divider flag into the intent. onCreate reads those extras back to
 * fill the title bar, and the web content is placed in the container returned by
 * getContentContainer.
 */
package com.jaltatia.base.webview

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.arouter.facade.annotation.Route
import app.ui.binding.PanelBinding

@Route(path = "/base/readWebContent")
open class ReadWebContentActivity : BaseWebViewActivity() {
    /**
     * LazyThreadSafetyMode.NONE takes no lock, so the binding must be first touched from a single
     * thread.
     */
    private val binding: PanelBinding by lazy(LazyThreadSafetyMode.NONE) {
        PanelBinding.inflate(layoutInflater)
    }

    companion object {
        const val EXTRA_TITLE_CENTER_TEXT = "extra_title_center_text"
        const val EXTRA_TITLE_DIVIDER_VISIBLE = "extra_title_divider_visible"

        @JvmStatic
        @JvmOverloads
        fun openPage(
            activity: Activity,
            url: String,
            centerText: String = "",
            dividerVisible: Boolean = true
        ) {
            val intent = Intent(activity, ReadWebContentActivity::class.java).apply {
                putExtra("url", url)
                putExtra(EXTRA_TITLE_CENTER_TEXT, centerText)
                putExtra(EXTRA_TITLE_DIVIDER_VISIBLE, dividerVisible)
            }
            activity.startActivity(intent)
        }
    }

    /**
     * openPage under the names its callers use.
     */
    object launcher {
        @JvmStatic
        fun start(activity: Activity, url: String, name: String) = openPage(activity, url, name)

        fun launch(activity: Activity, url: String, title: String = "") = openPage(activity, url, title)
    }

    override fun getContentContainer(): ViewGroup {
        return binding.znAnimIvGroup
    }

    open fun getDefaultTitle() = ""

    override fun getCloseButtonVisibility() = View.GONE

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        super.onCreate(savedInstanceState)
        // The back arrow does the same as the system back key.
        binding.znAnimIv.setOnClickListener {
            onBackPressed()
        }
        // Falls back to the title passed in the intent when no default title is provided
        binding.label.text = getDefaultTitle().ifEmpty {
            // If both extras are absent the label is set to null, which a TextView shows as empty
            // text.
            intent.getStringExtra(EXTRA_TITLE_CENTER_TEXT) ?: intent.getStringExtra("navigationTitle")
        }
        // The divider is shown when the extra is missing, matching the true default of openPage.
        binding.znAnimIvDivider.visibility =
            if (intent.getBooleanExtra(EXTRA_TITLE_DIVIDER_VISIBLE, true)) View.VISIBLE else View.GONE
    }
}
