/*
 * Works as a hop page for share links: it reads the "destUrl" query parameter, picks which
 * activity to open, starts it and then finishes itself.
 */
package com.jaltatia.dealer.home

import android.content.Intent
import android.os.Bundle
import com.jaltatia.base.home.ActivityStack
import com.jaltatia.base.home.CommonBaseActivity
import com.jaltatia.dealer.AppWebViewActivity

/**
 * 分享落地页（中转页：识别目标后立即销毁）
 */
class ShareSplashActivity : CommonBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 提取分享目标 URL
        val uri = intent.data
        val destUrl = uri?.getQueryParameter("destUrl")

        // 判断最底层页面是否为本页 (冷启动特征)
        val isBottom = ActivityStack.getInstance().getBottomActivity()
        // If this activity is at the bottom of the stack, the app was started by the link itself.
        val isColdStart = isBottom is ShareSplashActivity

        // 启动目标页面
        val destComponent: Class<*>? = when {
            // A cold start goes to LaunchActivity, even when destUrl is present.
            isColdStart -> LaunchActivity::class.java
            !destUrl.isNullOrEmpty() -> AppWebViewActivity::class.java
            else -> null
        }

        destComponent?.let {
            val destIntent = Intent(this, it)
            // pageId is the URL up to the first "?", so "a/page?x=1" gives "a/page". With no
            // destUrl on a warm start, nothing is launched.
            if (!destUrl.isNullOrEmpty()) {
                destIntent.putExtra("url", destUrl)
                destIntent.putExtra("pageId", destUrl.substringBefore("?"))
                destIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            startActivity(destIntent)
        }

        // 销毁此中转页
        finish()
    }
}
