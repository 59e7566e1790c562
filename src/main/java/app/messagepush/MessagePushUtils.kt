/*
 * Builds what the app needs to call the push message service and to open a pushed message.
 * buildAuthHeaders signs a JSON request body into two headers, and buildCommonParams gathers
 * device and app fields, with the locale from getLocaleCode. buildJumpUrl maps a message's type
 * and subtype to a page path, with the query made by appendQuery. The object keeps no mutable
 * state, and each call reads the clock, device and resources afresh.
 */
package app.messagepush

import android.content.Context
import com.jaltatia.base.entity.PushMsgBean
import com.jaltatia.base.home.AppLogger
import com.jaltatia.base.util.SignUtil
import com.jaltatia.messagepush.constants.CalendarMsgSubType
import com.jaltatia.messagepush.constants.MsgType
import com.jaltatia.messagepush.constants.OrderMsgSubType
import com.jaltatia.phone.network.TPNetworkUtils
import com.jaltatia.phone.system.TPAppsUtils
import com.jaltatia.phone.system.TPSystemUtils
import app.pushres.AppResources
import app.util2.GsonUtils
import app.util2.getAppName
import app.util2.getDeviceUuid
import app.util2.getSystemVersion
import java.security.NoSuchAlgorithmException
import java.util.Locale
import java.util.UUID

object MessagePushUtils {
    const val TAG = "MessagePushUtils"
    const val CLIENT_ID = "YOUR_CLIENT_ID"
    const val HMAC_SECRET = "YOUR_HMAC_SECRET"

    /**
     * Signs the JSON form of params: the method string, terminal id, body MD5, timestamp and a
     * random nonce are joined by newlines and HMAC-SHA1 signed with HMAC_SECRET. The header then
     * carries that same timestamp and nonce.
     */
    fun buildAuthHeaders(
        context: Context,
        urlMethod: String,
        params: Map<String, Any?>
    ): Map<String, String> {
        var signature = ""
        val post = GsonUtils.toJson(params)
        AppLogger.logVerbose("MessagePushUtils", "request Body is:\n" + post)
        var md5: String
        try {
            md5 = SignUtil.md5Base64(post)
        } catch (e: NoSuchAlgorithmException) {
            // If MD5 is unavailable, the body hash field is left empty and signing still goes
            // ahead.
            md5 = ""
            AppLogger.logDebugThrowable(TAG, "MD5", e)
        }
        val termId = context.getString(AppResources.StringIds.PUSH_TERM_ID, getDeviceUuid())
        // Seconds rather than milliseconds: 12345678 ms becomes "12345".
        val timestamp = (System.currentTimeMillis() / 1000).toString()
        val nonce = UUID.randomUUID().toString()
        val recipe = urlMethod + "\n" + termId + "\n" + md5 + "\n" + timestamp + "\n" + nonce
        try {
            // On any failure the signature stays empty, and the headers are still built and
            // returned.
            signature = SignUtil.hmacSha1Hex(recipe, HMAC_SECRET)
        } catch (e: Exception) {
            AppLogger.logDebugThrowable(TAG, "HMAC", e)
        }

        // Each part is a formatted string resource filled with its value, and the four parts are
        // comma-joined in this order into X-Authorization.
        val timestampStr = context.getString(AppResources.StringIds.PUSH_TIMESTAMP, timestamp)
        val nonceStr = context.getString(AppResources.StringIds.PUSH_NONCE, nonce)
        val clientId = context.getString(AppResources.StringIds.PUSH_CLIENT_ID, CLIENT_ID)
        val signatureStr = context.getString(AppResources.StringIds.PUSH_SIGNATURE, signature)
        val headers: MutableMap<String, String> = HashMap()
        headers["X-ExtraInfo"] = termId
        headers["X-Authorization"] =
            timestampStr + "," + nonceStr + "," + clientId + "," + signatureStr
        return headers
    }

    fun buildCommonParams(context: Context): Map<String, Any> {
        // Spaces become underscores in the OS version, app version and model, so "A B 2" turns
        // into "A_B_2".
        val ospf = getSystemVersion().replace(" ","_")
        val appVer = TPAppsUtils.getAppVersionName(context).replace(" ","_")
        val netType = TPNetworkUtils.getNetworkTypeName(context)
        val locale = getLocaleCode()
        val model = TPSystemUtils.getSystemModel().replace(" ","_")
        val appType = getAppName()
        val params: MutableMap<String, Any> = HashMap()
        params["ospf"] = ospf
        params["appVer"] = appVer
        params["netType"] = netType
        params["locale"] = locale
        params["model"] = model
        params["appType"] = appType
        // appendQuery leaves this key out of any query string it builds.
        params["Terminal-UUID"] = getDeviceUuid()
        return params
    }

    fun buildJumpUrl(context: Context, pushMsgBean: PushMsgBean): String {
        val msgType = pushMsgBean.msgType
        var path: String? = null
        var param: Pair<String, Map<String, Any?>?>? = null
        val pathIsNull: String = ""
        // Only ORDER and CALENDAR types lead to a page. Any other type, or an unmatched subtype,
        // yields an empty string.
        if (MsgType.ORDER.value == msgType) {
            val msgSubType = pushMsgBean.msgSubType
            if (msgSubType == OrderMsgSubType.PRODUCT_NUM_MODIFIED.value || msgSubType == OrderMsgSubType.ORDER_CANCELED.value || msgSubType == OrderMsgSubType.ORDER_TO_BE_CONFIRMED.value || msgSubType == OrderMsgSubType.PRODUCT_DETAIL_MODIFIED.value) {
                path = "salesOrderListDetail"
                param = Pair(path, mapOf(
                    "orderId" to (pushMsgBean.sourceId),
                    "messageId" to (pushMsgBean.messageId)
                ))
            } else if (msgSubType == OrderMsgSubType.BORROWED_NOT_GIVEBACK.value) {
                path = "borrowFormDetail"
                param = Pair(path, mapOf(
                    "orderId" to (pushMsgBean.sourceId),
                    "messageId" to (pushMsgBean.messageId)
                ))
            } else if (msgSubType == OrderMsgSubType.SPECIALIST_ORDER.value || msgSubType == OrderMsgSubType.ASSIST_ORDER.value || msgSubType == OrderMsgSubType.RECEIVED_SHARED_ORDER.value) {
                // Only these three subtypes add shared=true to the query.
                path = "orderDetail"
                param = Pair(path, mapOf(
                    "orderId" to (pushMsgBean.sourceId),
                    "shared" to (true),
                    "messageId" to (pushMsgBean.messageId)
                ))
            } else if (msgSubType == OrderMsgSubType.COOPERATIVE_ORDER_CANCELED.value) {
                path = "mobilePromotionOrderDetailView"
                param = Pair(path, mapOf(
                    "orderId" to (pushMsgBean.sourceId),
                    "messageId" to (pushMsgBean.messageId)
                ))
            }
            // The result is the page prefix resource plus path and query, for example
            // salesOrderListDetail?orderId=12&messageId=34. mapOf keeps this key order, and a null
            // id appears as the text null.
            return if (param == null) pathIsNull else
                context.getString(app.commonres.AppResources.MessageStrings.PAGE_PREFIX) +
                    appendQuery(param.first, param.second)
        } else if (MsgType.CALENDAR.value == msgType) {
            val msgSubType = pushMsgBean.msgSubType
            if (msgSubType == CalendarMsgSubType.NEW_PRODUCT_CONFERENCE.value || msgSubType == CalendarMsgSubType.NEW_PRODUCT_ON_SALE.value || msgSubType == CalendarMsgSubType.NEW_PRODUCT_PREVIEW.value || msgSubType == CalendarMsgSubType.CUSTOM_SCHEDULE.value) {
                // Calendar messages carry no query, and all four listed subtypes open the same
                // page.
                path = "pages/calendar"
            }
            return if (path == null) pathIsNull else path.let {
                context.getString(app.commonres.AppResources.MessageStrings.PAGE_PREFIX) + it
            }
        }
        return pathIsNull
    }

    fun appendQuery(rawPath: String, queryParam: Map<String, Any?>?): String {
        // A null or empty map returns the path untouched, so no trailing ? appears. Otherwise the
        // remaining pairs are joined with &, so {a=1, b=null} gives path?a=1&b=null.
        if (queryParam == null || queryParam.isEmpty()) {
            return rawPath
        }
        val queryString = queryParam
            .filterNot { it.key == "Terminal-UUID" }
            .map { "${it.key}=${it.value}" }
            .joinToString("&")
        return "$rawPath?$queryString"
    }

    // Turns a locale such as "zh_CN" into "zh-CN"; falls back to the raw locale string
    fun getLocaleCode(): String {
        val localeStr = Locale.getDefault().toString()
        // dropLastWhile removes empty trailing pieces. So "en_" splits to one piece and is
        // returned raw, while "en_US_POSIX" gives "en-US", dropping the third part.
        val localeList = localeStr.split("_".toRegex()).dropLastWhile { it.isEmpty() }
        return if (localeList.size >= 2) {
            "${localeList[0]}-${localeList[1]}"
        } else {
            localeStr
        }
    }
}
