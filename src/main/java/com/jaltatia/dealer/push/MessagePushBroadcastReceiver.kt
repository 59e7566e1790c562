/*
 * Hands an incoming push message to the app's UI. The PushMsgBean comes from the "push_msg_bean"
 * extra and is serialized to JSON once. When BaseApplication reports itself debuggable, the app's
 * first task is moved to the front before delivery. If the top activity is a web view, the JSON
 * goes to its JavaScript handler. Otherwise a message page URL is built from the home page and
 * opened through the web view route.
 */
package com.jaltatia.dealer.push

import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.jaltatia.base.entity.PushMsgBean
import com.jaltatia.base.home.ActivityStack
import com.jaltatia.base.home.AppLogger
import com.jaltatia.base.home.BaseApplication
import com.jaltatia.base.webview.BaseWebViewActivity
import com.jaltatia.dealer.R
import app.util2.GsonUtils
import app.util2.NavigationHelper

class MessagePushBroadcastReceiver : BroadcastReceiver() {
    private val tag: String = MessagePushBroadcastReceiver::class.java.simpleName

    override fun onReceive(context: Context, intent: Intent) {
        // Both lookups end handling silently: without a bean or a tracked top activity, nothing is
        // delivered and nothing is logged.
        val pushMsgBean = intent.getParcelableExtra<PushMsgBean>("push_msg_bean")?:return
        val topActivity=ActivityStack.getInstance().topActivity?:return
        val pushMsgBeanStr = GsonUtils.toJson(pushMsgBean)
        // Any failure on this branch returns before delivery: a missing ActivityManager, no app
        // tasks, or an exception thrown while moving the task.
        if (BaseApplication.BASEINSTANCE.isDebuggable()) {
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return
            try {
               // bring the app's task to the front before delivering the message
               val appTasks= activityManager.appTasks
                   if (appTasks.isEmpty()) return
                   appTasks[0].moveToFront()
            } catch (e: Exception) {
                AppLogger.logDebugThrowable(tag,"deal message push broadcast:",e)
                return
            }
        }
        // The JSON string is handed to the page's "onNotificationArrived" function as is, so the
        // page must parse it.
        if (topActivity is BaseWebViewActivity) {
            topActivity.callJsMethod("onNotificationArrived", pushMsgBeanStr)
        } else {
            val startUrl = context.getString(R.string.APP_URL_HOME_PAGE)
            val schemeWebUrl = Uri.parse(startUrl)
            // appendQueryParameter percent-encodes the JSON, so braces and quotes survive in the
            // query string.
            val uriBuilder = schemeWebUrl.buildUpon()
                .appendPath("message")
                .appendQueryParameter("pushMsgBean", pushMsgBeanStr)
            val realWebPathUrl = uriBuilder.build().toString()
            val bundle = Bundle().apply {
                putString("url", realWebPathUrl)
                // pageId is the URL without its query, so every push opens with the same page id
                // whatever the message content.
                putString("pageId", realWebPathUrl.substringBefore("?"))
            }
            NavigationHelper.navigateWithBundle("/app/appWebView", -1, bundle)
        }
    }
}
