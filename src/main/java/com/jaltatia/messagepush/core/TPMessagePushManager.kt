/*
 * A single instance, made by the companion's create(), turns login state into starting or stopping
 * TPMsgPushManager with the application instance. postPushToken copies the common params, adds
 * token and channel, builds auth headers over them, serialises them to JSON and hands the request
 * to ThreadUtils.executor, where post sends it. notifyPassThroughMessage parses the message JSON,
 * picks a title, makes sure the notification channel exists and posts a notification whose id and
 * PendingIntent request code both come from the message id.
 */
package com.jaltatia.messagepush.core

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.messagepush.MessagePushUtils
import app.prefs.PreferenceHelper
import app.util2.GsonUtils
import com.jaltatia.base.entity.PushMsgBean
import com.jaltatia.base.home.BaseApplication
import com.jaltatia.dealer.R
import com.jaltatia.push.bean.TPMobilePhoneBrand
import com.jaltatia.push.bean.TPPushMsgInfo
import com.jaltatia.push.core.TPMsgPushManager
import lazy.LazyHolder
import log.Logger
import org.json.JSONException
import org.json.JSONObject
import terminal.params.TerminalKeys
import threading.ThreadUtils
import web.bridge.SettingsKeys
import web.bridge.WebBridgeKeys
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * The app's side of message push: starts the vendor push (TPMsgPushManager) for a logged-in user
 * and stops it on logout, posts the push token to the dealer server and shows pass-through
 * messages as notifications, whose tap is broadcast to MessagePushBroadcastReceiver.
 */
class TPMessagePushManager private constructor() {

    companion object : LazyHolder<TPMessagePushManager>() {
        private const val TAG = "TPMessagePushManager"

        override fun create() = TPMessagePushManager()
    }

    /**
     * At app start: push runs only while a user is logged in.
     */
    fun checkLoginStateAndTryStartPush() {
        // When the login flag is false nothing is started, and nothing is stopped either.
        if (PreferenceHelper.getBoolean(SettingsKeys.isUserLogin)) {
            tryStartPushAfterLogin()
        }
    }

    fun tryStartPushAfterLogin() {
        TPMsgPushManager.getInstance().init(BaseApplication.BASEINSTANCE)
    }

    fun tryStopPushAfterLogout() {
        TPMsgPushManager.getInstance().deInit()
    }

    fun clearNotify(context: Context) {
        NotificationManagerCompat.from(context).cancelAll()
    }

    /**
     * Posts the token with the common params, signed with the auth headers, on a background thread;
     * the outcome is only logged.
     */
    fun postPushToken(context: Context, brand: TPMobilePhoneBrand, token: String) {
        // Copied into a mutable map so token and channel can be added; keys of those names from
        // the common params are overwritten.
        val params = HashMap<String, Any?>(MessagePushUtils.buildCommonParams(context))
        params[TerminalKeys.token] = token
        params[TerminalKeys.channel] = brand.getName()
        // Headers are built from params as they stand here, so any key added after this call would
        // not be reflected in them.
        val headers = MessagePushUtils.buildAuthHeaders(context, TerminalKeys.uploadTerminalInfoPath, params)
        // The same text that buildAuthHeaders signed.
        val body = GsonUtils.toJson(params)
        val url = context.getString(R.string.PUSH_SERVER_URL) + TerminalKeys.uploadTerminalInfoPath
        // Returns before the request is sent, so the caller never learns the outcome.
        ThreadUtils.executor.execute { post(url, headers, body) }
    }

    private fun post(url: String, headers: Map<String, String>, body: String) {
        try {
            val connection = URL(url).openConnection() as HttpURLConnection
            try {
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                // Set after Content-Type, so a header of that name in headers replaces it.
                headers.forEach { (name, value) -> connection.setRequestProperty(name, value) }
                connection.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
                // Reading responseCode sends the request and waits for the status; the response
                // body is not read.
                Logger.d(TAG, "post push token: ${connection.responseCode}")
            } finally {
                connection.disconnect()
            }
        } catch (e: IOException) {
            // Only IOException is caught, and there is no retry.
            Logger.e(TAG, "post push token failed: $e")
        }
    }

    /**
     * The message content is a JSON object with "title", "description" and params.data, whose
     * "attachments" is the PushMsgBean; a message without params.data is dropped.
     */
    fun notifyPassThroughMessage(context: Context, pushMsgInfo: TPPushMsgInfo?) {
        val message = try {
            // A null info or null content returns without logging; only text that isn't JSON is
            // logged.
            JSONObject(pushMsgInfo?.content ?: return)
        } catch (e: JSONException) {
            return Logger.e(TAG, "pass-through message is not JSON: $e")
        }
        val data = message.optJSONObject("params")?.optJSONObject(WebBridgeKeys.dataKey)
            ?: return Logger.e(TAG, "pass-through message without params.data")
        // optString gives attachments as text whether it is stored as a string or as a nested
        // object, and Gson then reads that text.
        val pushMsgBean = GsonUtils.fromJson(data.optString(WebBridgeKeys.attachments), PushMsgBean::class.java)
        // Title order is the JSON's title key, then the info's title, then the app name; e.g. no
        // JSON title and an info title of "Sale" gives "Sale".
        val title = message.optString(WebBridgeKeys.titleKey).ifEmpty {
            pushMsgInfo.title ?: context.getString(R.string.app_name)
        }

        val manager = NotificationManagerCompat.from(context)
        // Channels exist from API 26; creating one that already exists keeps the user's settings
        // for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(
                    WebBridgeKeys.notificationMessage,
                    context.getString(R.string.push_notification_channel),
                    NotificationManager.IMPORTANCE_DEFAULT
                )
            )
        }
        // A later message with the same messageId replaces the earlier notification, and as the
        // request code it gives each message id its own PendingIntent, whose extras
        // FLAG_UPDATE_CURRENT refreshes.
        val notifyId = pushMsgBean.messageId.hashCode()
        val clickIntent = Intent(WebBridgeKeys.messageNotificationClicked)
            .setPackage(context.packageName)
            .putExtra(WebBridgeKeys.pushMsgBean, pushMsgBean)
        // Android 12 and later require a mutability flag; FLAG_IMMUTABLE keeps others from
        // altering the intent.
        val contentIntent = PendingIntent.getBroadcast(
            context, notifyId, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val notification = NotificationCompat.Builder(context, WebBridgeKeys.notificationMessage)
            .setSmallIcon(android.R.drawable.stat_notify_chat)
            .setContentTitle(title)
            .setContentText(message.optString(WebBridgeKeys.description))
            .setGroup(WebBridgeKeys.notificationGroup)
            .setAutoCancel(true)
            .setContentIntent(contentIntent)
            .build()
        manager.notify(notifyId, notification)
    }
}
