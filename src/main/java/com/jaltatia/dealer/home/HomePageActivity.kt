/*
 * Hosts the home web page in a web view and bridges app-side work to it. A deep-link URL received
 * in onCreate is opened in a separate AppWebViewActivity. When the page reports the
 * "HomeViewMounted" event, the pending push message is forwarded to JavaScript once and the user
 * name is read back, which then starts the upgrade check. Load timing is recorded across onCreate,
 * the mounted event and onPageLoaded under one event key.
 */
package com.jaltatia.dealer.home

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.tencent.smtt.sdk.WebView
import com.jaltatia.base.entity.PushMsgBean
import com.jaltatia.base.webview.callJavaScript
import com.jaltatia.base.webview.callJavaScriptForResult
import com.jaltatia.dealer.AppWebViewActivity
import com.jaltatia.dealer.R
import com.jaltatia.dealer.mine.manager.UpgradeManager
import app.util2.EventTracker
import app.util2.GsonUtils
import app.util2.WebPageUtils
import app.prefs.PreferenceHelper

@Route(path = "/app/homePage")
class HomePageActivity : AppWebViewActivity() {

    override fun getCloseButtonVisibility(): Int {
        return View.INVISIBLE
    }

    private fun checkUpgrade() {
        observeUpgradeResult()
        UpgradeManager.getInstance().checkNewestAppVersion()
    }

    private fun observeUpgradeResult() {
        // Only a value of exactly 0 shows the dialog; null or any other value is ignored.
        UpgradeManager.getInstance().upgradeLiveData.observe(this) {
            if (it != null && it == 0) {
                UpgradeManager.getInstance().showNewVersionDialog(this, false, true)
            }
        }
    }

    /**
     * Guards the one-time push forwarding and user-name fetch, because the page may report the
     * mounted event more than once.
     */
    private var mHasHandledMounted = false

    override fun onPageEvent(event: String) {
        if ("HomeViewMounted" == event) {
            if (!mHasHandledMounted) {
                mHasHandledMounted = true

                // 处理推送事件，通过参数 push_msg_bean 传递推送内容给H5
                val pushMsgBean = intent.getParcelableExtra<PushMsgBean>("push_msg_bean")
                if (pushMsgBean != null) {
                    webView.callJavaScript(
                        "onNotificationArrived", GsonUtils.toJson(pushMsgBean)
                    )
                }

                //获取用户信息
                webView.callJavaScriptForResult("getUserName", "") { result ->
                    val userInfo = result.trim('"')
                    if ("null" != userInfo) {
                        PreferenceHelper.putString2("userName", userInfo)
                        checkUpgrade()
                    }
                }
            }

            // Runs on every mounted event, not only the first.
            EventTracker.appendEventData(
                "homePageLoadTimeStamp",
                hashMapOf("mountedTimestamp" to System.currentTimeMillis().toString())
            )
        } else {
            super.onPageEvent(event)
        }
    }

    private var lastBackPressNanos: Long = 0

    /**
     * Three seconds in nanoseconds.
     */
    private val backPressIntervalNanos = 3_000_000_000L

    override fun onBackPressed() {
        val currentNanos = System.nanoTime()
        // A press within 3 s of the last recorded one goes home; e.g. presses at t and t+2 s go
        // home, while t and t+4 s show the tip again and restart the window.
        if (currentNanos - lastBackPressNanos > backPressIntervalNanos) {
            lastBackPressNanos = currentNanos
            showToast(getString(R.string.main_exit_app_tip))
        } else {
            WebPageUtils.goToHome(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Filled in by LaunchActivity from its own "url" extra.
        val urlFromDeepLink = intent.getStringExtra("destUrl")
        if (urlFromDeepLink != null && urlFromDeepLink.isNotEmpty()) {
            val intent = Intent(this, AppWebViewActivity::class.java)
            intent.putExtra("url", urlFromDeepLink)
            intent.putExtra(
                "pageId", urlFromDeepLink.substringBefore("?")
            )
            startActivity(intent)
        }

        EventTracker.startEvent(
            "homePageLoadTimeStamp",
            hashMapOf("didStartTimestamp" to System.currentTimeMillis().toString())
        )
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent?.getBooleanExtra("reload", false) == true) {
            webView.loadUrl(intentUrl)
            // Clears the back history after the reload starts, so back navigation does not return
            // to pages from before the reload.
            webView.clearHistory()
        }
    }

    override fun getPageId(): String {
        return "/app/homePage"
    }

    override fun onPageLoaded(view: WebView, url: String) {
        EventTracker.endEvent(
            "homePageLoadTimeStamp",
            hashMapOf("didFinishTimestamp" to System.currentTimeMillis().toString())
        )
    }
}
