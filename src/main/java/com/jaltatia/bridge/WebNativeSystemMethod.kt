/*
 * Exposes native capabilities to web pages through bridge functions, each registered under a path
 * by its BridgeMethod annotation and given the page's request as a JSON string. Asynchronous
 * handlers parse that string into a map, act on the top activity from ActivityStack or on the
 * application context, and answer through the completion callback with a JSON object whose
 * error_code is 0 on success. The code uses -601701 when a required parameter is missing, and
 * -601702 when no fitting activity is on top or a download fails. Replies go through
 * callBridgeCompletion so the callback runs on the main thread, while the one synchronous handler
 * returns its JSON directly. Several handlers pass the request on to
 * BaseWebViewActivity.receiveEventFromH5 instead of acting themselves.
 */
package com.jaltatia.bridge

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import com.google.gson.reflect.TypeToken
import com.tencent.smtt.sdk.CookieManager
import com.tencent.smtt.sdk.MimeTypeMap
import com.jaltatia.base.home.ActivityStack
import com.jaltatia.base.home.BaseApplication
import com.jaltatia.base.home.CommonBaseActivity
import com.jaltatia.base.util.network.getCookieString
import com.jaltatia.base.util.share.SocialShareBuilder
import com.jaltatia.base.webview.BaseWebViewActivity
import com.jaltatia.base.widget.dialog.TipsDialog
import com.jaltatia.messagepush.core.TPMessagePushManager
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.phone.softkeyboard.SoftKeyboardUtils
import com.jaltatia.share.bean.TP_SHARE_MEDIA
import com.jaltatia.tpdatastatistics.DataRecordUtils
import com.jaltatia.tsbridge.annotation.BridgeMethod
import com.jaltatia.tsbridge.annotation.MethodType
import res.R
import app.util2.FileUtil
import app.util2.NavigationHelper
import util.fromJson
import util.fromJsonOrDefault
import util.toJson
import app.prefs.PreferenceHelper
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 切换到主线程，将结果回调给H5
 */
private fun callBridgeCompletion(completion: (String) -> Unit, result: String) {
    // A new main-dispatcher scope is made for each call, so handlers running on IO or other
    // threads can reply; the callback runs later, not before this function returns.
    CoroutineScope(Dispatchers.Main).launch {
        completion(result)
    }
}

/**
 * 判断两个地址是否属于同一协议、主机与端口
 */
private fun isSameOrigin(url: String, baseUrl: String): Boolean {
    val uri = Uri.parse(url)
    val baseUri = Uri.parse(baseUrl)
    val host = uri.host
    return !host.isNullOrEmpty() &&
        host.equals(baseUri.host, ignoreCase = true) &&
        uri.scheme.equals(baseUri.scheme, ignoreCase = true) &&
        uri.port == baseUri.port
}

@BridgeMethod(methodType = MethodType.ASYNC, path = "system/callPhone")
fun callPhone(requestParams: String, completion: (String) -> Unit){
    val paramsMap = requestParams.fromJson<HashMap<String, Any?>>()
    val phone = paramsMap["phoneNumber"]
    // Any phoneNumber value that is not a String becomes null here and is rejected the same way as
    // a missing one.
    val phoneNumber = phone as? String
    val resultMap = HashMap<String, Int>()
    if (phoneNumber.isNullOrEmpty()) {
        resultMap["error_code"] = -601701
        callBridgeCompletion(completion, resultMap.toJson())
        return
    }
    // ACTION_DIAL only opens the dialer with the number filled in. If no activity is on top,
    // nothing is started, yet error_code 0 is still returned.
    val intent = Intent(Intent.ACTION_DIAL)
    val data = Uri.parse("tel:$phoneNumber")
    intent.data = data
    ActivityStack.getInstance().topActivity?.startActivity(intent)
    resultMap["error_code"] = 0
    callBridgeCompletion(completion, resultMap.toJson())
}

@BridgeMethod(methodType = MethodType.ASYNC, path = "system/selectImageFromAlbum")
fun chooseImage(requestParams: String, completion: (String) -> Unit){
    val topActivity = ActivityStack.getInstance().topActivity
    if (topActivity is BaseWebViewActivity) {
        // The completion is handed to the web view activity, so on this path that activity must
        // answer the page; this function sends no reply itself.
        topActivity.receiveEventFromH5("system/selectImageFromAlbum", requestParams, completion)
    } else {
        callBridgeCompletion(completion, mapOf("error_code" to -601702).toJson())
    }
}

@BridgeMethod(methodType = MethodType.ASYNC, path = "system/downloadFile")
fun downloadFile(requestParams: String, completion: (String) -> Unit){
    val paramsMap = requestParams.fromJson<HashMap<String, Any?>>()
    val filePath = paramsMap["url"]
    val destFilePath = filePath as? String
    val resultMap = HashMap<String, Any>()
    // url is required; without it the handler replies at once and no background work starts.
    if (destFilePath.isNullOrEmpty()) {
        resultMap["error_code"] = -601701
        callBridgeCompletion(completion, resultMap.toJson())
        return
    }
    // Naming, directory creation and the network transfer all run on the IO dispatcher, and the
    // reply is sent from there through callBridgeCompletion.
    CoroutineScope(Dispatchers.IO).launch(){
        val fileName = paramsMap["fileName"] as? String
        val suffix: String
        val rawFileName: String
        if (fileName.isNullOrEmpty()){
            suffix =MimeTypeMap.getFileExtensionFromUrl(destFilePath)
            rawFileName = "${System.currentTimeMillis()}.$suffix"
        } else {
            // The suffix taken from fileName later selects the MIME type of the share intent.
            suffix = MimeTypeMap.getFileExtensionFromUrl(fileName)
            rawFileName = fileName
        }
        val context = BaseApplication.appContext
        val localDirectory = FileUtil.getAppMediaDirPath(context)
        val downloadFileDir = localDirectory + File.separator + "download"
        FileUtil.ensureDirExists(downloadFileDir)
        val fileNameToSave = FileUtil.sanitizeFileName(rawFileName)
        val targetFilePath = downloadFileDir + File.separator + fileNameToSave

        val httpMethod = paramsMap["httpMethod"] as? String
        val method = httpMethod ?: "GET"
        // A request body is sent only for POST. Any other method, including the GET default, gets
        // null, and a body that is not a JSON object is dropped by the cast.
        val requestBody = if (method == "POST") paramsMap["requestBody"] as? HashMap<*, *> else null

        val header = HashMap<String, String>()
        val homePageUrl = context.getString(R.string.APP_URL_HOME_PAGE)
        // The home page's cookies are attached only when the download has the same scheme, host
        // and port as the home page, so other origins never receive them.
        if (isSameOrigin(destFilePath, homePageUrl)) {
            val cookie = getCookieString(homePageUrl)
            header["Cookie"] = cookie
        }
        val downLoadResultPair = FileUtil.downloadFile(destFilePath,targetFilePath,method,requestBody,header,true)
        val result = downLoadResultPair.first
        val resultFile = downLoadResultPair.second
        // A null file marks failure: the first value of the pair is serialized into
        // result.response with -601702. On success the page receives the local targetFilePath.
        if (resultFile == null) {
            resultMap["error_code"] = -601702
            resultMap["result"] = mapOf("response" to result.toJson())
        } else {
            resultMap["result"] = mapOf("filePath" to targetFilePath)
            resultMap["error_code"] = 0
        }
        // The page is answered before the share sheet is offered, so its reply does not wait on
        // the chooser.
        callBridgeCompletion(completion, resultMap.toJson())

        if (resultFile != null){
            val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix) ?: "*/*"
            // The file is shared as a FileProvider content URI rather than a raw path, and the
            // flags below grant the receiving app access to it.
            val fileUri = FileProvider.getUriForFile(context,"com.jaltatia.dealer.fileprovider",resultFile)
            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = mimeType
                putExtra(Intent.EXTRA_STREAM,fileUri)
                addFlags(
                    Intent.FLAG_GRANT_READ_URI_PERMISSION or
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                        Intent.FLAG_ACTIVITY_NEW_TASK
                )
            }
            val chooserIntent = Intent.createChooser(shareIntent,fileName)
            val activity =  ActivityStack.getInstance().topActivity
            // Without a top activity, the application context starts the chooser, and an Intent
            // started from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
            if (activity == null){
                context.startActivity(chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                return@launch
            }
            activity.startActivity(chooserIntent)
        }
    }
}

@BridgeMethod(methodType = MethodType.ASYNC, path = "system/finish")
fun finish(requestParams: String, completion: (String) -> Unit){
    val paramsMap = requestParams.fromJson<HashMap<String, Any?>>()
    val urls = paramsMap["urls"]
    val resultMap = HashMap<String, Any>()
    if (urls == null) {
        resultMap["error_code"] = -601701
        callBridgeCompletion(completion, resultMap.toJson())
        return
    }
    // Converting to JSON and back turns the parsed list into an array of strings. Query strings
    // are then cut off and empty entries dropped, so ["/a?x=1", "?y"] becomes ["/a"].
    val urlArray = urls.toJson().fromJson<Array<String>>()
    val clearedUrlList = urlArray.map { url ->
        url.substringBefore("?")
    }.filter {
        it.isNotEmpty()
    }
    // Activities are finished on the main thread, and the reply is sent only after
    // finishActivities returns.
    CoroutineScope(Dispatchers.Main).launch {
        NavigationHelper.finishActivities(clearedUrlList)
        resultMap["error_code"] = 0
        completion(resultMap.toJson())
    }
}

@BridgeMethod(methodType = MethodType.SYNC, path = "system/getStatusBarHeight/sync")
fun getStatusBarHeight(requestParams: String): String {
    val context = BaseApplication.appContext
    // The height is converted to dp for the page; a zero or negative result falls back to 44.
    var statusBarHeight = TPScreenUtils.px2dp(context, TPScreenUtils.getStatusBarHeight(context))
    if (statusBarHeight <= 0){
        statusBarHeight = 44
    }
    val resultMap = HashMap<String, Any>()
    resultMap["statusBarHeight"] = statusBarHeight
    return resultMap.toJson()
}

/**
 * 处理h5登录成功事件：
 *  1、开启消息推送
 *  2、同步H5页面cookie
 */
@BridgeMethod(methodType = MethodType.ASYNC, path = "system/handleLoginSuccessEvent")
fun handleLoginSuccessEvent(requestParams: String, completion: (String) -> Unit){
    // Flushing writes the web view's cookies to storage before push starts and the login flag is
    // saved.
    CookieManager.getInstance().flush()
    TPMessagePushManager.getInstance().tryStartPushAfterLogin()
    PreferenceHelper.putBoolean2("isUserLogin",true)
    callBridgeCompletion(completion, mapOf("error_code" to 0).toJson())
}

/**
 * 处理h5登出成功事件：
 *  1、停止消息推送
 *  2、清除通知栏消息
 */
@BridgeMethod(methodType = MethodType.ASYNC, path = "system/handleLogoutSuccessEvent")
fun handleLogoutSuccessEvent(requestParams: String, completion: (String) -> Unit){
    // Push is stopped before notifications are cleared, and only then is the login flag reset.
    TPMessagePushManager.getInstance().let {
        it.tryStopPushAfterLogout()
        it.clearNotify(BaseApplication.BASEINSTANCE)
    }
    PreferenceHelper.putBoolean2("isUserLogin",false)
    callBridgeCompletion(completion, mapOf("error_code" to 0).toJson())
}

@BridgeMethod(methodType = MethodType.ASYNC, path = "system/navigateBack")
fun navigateBack(requestParams: String, completion: (String) -> Unit){
    val paramsMap = requestParams.fromJson<HashMap<String, Any?>>()
    val url = paramsMap["url"] as? String
    val resultMap = HashMap<String, Any>()
    // url is required. data, when present, is serialized back to JSON for the target page;
    // otherwise null is passed.
    if (url == null) {
        resultMap["error_code"] = -601701
        callBridgeCompletion(completion, resultMap.toJson())
        return
    }
    val data: String? = paramsMap["data"]?.toJson()
    CoroutineScope(Dispatchers.Main).launch {
        // Any query string is cut from url before it is used to find the page to return to.
        NavigationHelper.popToPage(url.substringBefore("?"), data, 1)
        resultMap["error_code"] = 0
        completion(resultMap.toJson())
    }
}

/**
 * 告知H5打开指定路径下的网页
 */
@BridgeMethod(methodType = MethodType.ASYNC, path = "system/navigateTo")
fun navigateTo(requestParams: String, completion: (String) -> Unit){
    // The result only tells whether a web view activity was on top to receive the event, not
    // whether navigation succeeded. Unlike selectImageFromAlbum, the completion is not passed on,
    // so the reply is sent here.
    var resultCode = -601702
    val topActivity = ActivityStack.getInstance().topActivity
    if (topActivity is BaseWebViewActivity) {
        topActivity.receiveEventFromH5("system/navigateTo", requestParams)
        resultCode = 0
    }
    callBridgeCompletion(completion, mapOf("error_code" to resultCode).toJson())
}

/**
 * 响应H5层生命周期
 */
@BridgeMethod(methodType = MethodType.ASYNC, path = "system/notifyH5LifeCycle")
fun notifyH5Event(requestParams: String, completion: (String) -> Unit){
    val resultMap = HashMap<String, Any>()
    // As in navigateTo, 0 only means a web view activity was on top and received the event.
    var resultCode = -601702
    val topActivity = ActivityStack.getInstance().topActivity
    if (topActivity is BaseWebViewActivity) {
        topActivity.receiveEventFromH5("system/notifyH5LifeCycle", requestParams)
        resultCode = 0
    }
    resultMap["error_code"] = resultCode
    callBridgeCompletion(completion, resultMap.toJson())
}

/**
 * 拉起原生键盘
 */
@BridgeMethod(methodType = MethodType.ASYNC, path = "system/invokeNativeKeyboard")
fun openKeyboard(requestParams: String, completion: (String) -> Unit){
    // The application context is used, and 0 is replied without checking whether a keyboard
    // appeared.
    SoftKeyboardUtils.forceOpenSoftKeyboard(BaseApplication.appContext)
    callBridgeCompletion(completion, mapOf("error_code" to 0).toJson())
}

/**
 * 通过系统浏览器打开链接
 */
@BridgeMethod(methodType = MethodType.ASYNC, path = "system/openLocalBrowserApplication")
fun openLocalBrowserApp(requestParams: String, completion: (String) -> Unit){
    var resultCode = -601702
    val paramsMap = requestParams.fromJson<HashMap<String, Any?>>()
    // Any non-null url value is turned into text with toString, so values that are not strings are
    // still parsed as a URI; a missing url gives -601701.
    paramsMap["url"]?.let {
        val targetUrl = it.toString()
        val uri = Uri.parse(targetUrl)
        val intent = Intent(Intent.ACTION_VIEW, uri).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ActivityStack.getInstance().topActivity?.let { activity ->
            activity.startActivity(intent)
        }
        // Success is reported even when no activity is on top to start the intent.
        resultCode = 0
    } ?: run {
        resultCode = -601701
    }
    callBridgeCompletion(completion, mapOf("error_code" to resultCode).toJson())
}

/**
 * 刷新首页
 */
@BridgeMethod(methodType = MethodType.ASYNC, path = "system/reloadApp")
fun reloadApp(requestParams: String, completion: (String) -> Unit){
    val bundle = Bundle().apply {
        this.putBoolean("reload",true)
    }
    // CLEAR_TOP together with SINGLE_TOP removes the pages above an existing home page and hands
    // the intent to that instance. The reload flag travels in the bundle.
    NavigationHelper.navigateWithBundle("/app/homePage", Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP,bundle)
    callBridgeCompletion(completion, mapOf("error_code" to 0).toJson())
}

@BridgeMethod(methodType = MethodType.ASYNC, path = "system/shareToThirdParty")
fun shareToThirdParty(requestParams: String, completion: (String) -> Unit){
    var resultCode = -601702
    val paramsMap = requestParams.fromJson<HashMap<String, Any?>>()
    val topActivity = ActivityStack.getInstance().topActivity
    if (topActivity is CommonBaseActivity){
        // Sharing runs later on the UI thread while 0 is replied right away, so the result only
        // reflects that a CommonBaseActivity was on top.
        topActivity.runOnUiThread {
            val builder = SocialShareBuilder(topActivity)
            val title = paramsMap["title"]?.toString() ?: ""
            val url = paramsMap["url"]?.toString() ?: ""
            val description = paramsMap["description"]?.toString() ?: ""
            // Without thumbImageUrl a drawable resource id is passed instead, so this value is
            // either a String or an Int.
            val thumbImageUrl = paramsMap["thumbImageUrl"]?.toString()
                ?: R.drawable.DEFAULT_THUMB
            builder.setShareContent(
                title,
                url,
                description,
                thumbImageUrl,
                0
            )
            val platform = paramsMap["platform"]?.toString()
            // A missing or unrecognised platform value still configures the builder, but no share
            // action is started.
            when (platform) {
                "weChat" -> builder.shareToWeChat()
                "qq" -> builder.shareToQQ()
                "weChatMoment" -> builder.shareToWeChat(TP_SHARE_MEDIA.WEIXIN_CIRCLE)
                "sinaWeiBo" -> builder.shareToSina()
                "copyLink" -> builder.copyShareUrl()
            }
        }
        resultCode = 0
    }
    callBridgeCompletion(completion, mapOf("error_code" to resultCode).toJson())
}

@BridgeMethod(methodType = MethodType.ASYNC, path = "system/showAlert")
fun showAlertDialog(requestParams: String, completion: (String) -> Unit) {
    val paramsMap = requestParams.fromJson<HashMap<String, Any?>>()
    val title = paramsMap["title"] as? String ?: ""
    val message = paramsMap["message"] as? String ?: ""
    val confirmText = paramsMap["confirmText"] as? String
    val confirmTextColor = paramsMap["confirmTextColor"] as? String
    val cancelText = paramsMap["cancelText"] as? String
    val cancelTextColor = paramsMap["cancelTextColor"] as? String

    CoroutineScope(Dispatchers.Main).launch {
        // The dialog is built and shown on the main thread; the completion fires only when a
        // button is pressed.
        val tipsDialog = TipsDialog.newInstance(title, message, false, false)

        if (!confirmText.isNullOrEmpty()) {
            // The confirm button is index 2 and cancel is index 1. The listener below reports
            // confirm as true only for index 2.
            val newColor =
                ColorParser.parseColor(confirmTextColor, R.color.CONFIRM_TEXT)
            // the dialog takes colour resources: the page's colour goes onto the button each time it is built
            tipsDialog.setButtonTextColor(2, confirmText, R.color.CONFIRM_TEXT)
            // Only non-null owners are handled, because thirdButton exists only while the dialog
            // has a view; a null value means the view is gone.
            tipsDialog.viewLifecycleOwnerLiveData.observeForever { if (it != null) tipsDialog.thirdButton.setTextColor(newColor) }
        }

        if (!cancelText.isNullOrEmpty()) {
            val newColor = ColorParser.parseColor(cancelTextColor, R.color.CANCEL_TEXT)
            tipsDialog.setButtonTextColor(1, cancelText, R.color.CANCEL_TEXT)
            tipsDialog.viewLifecycleOwnerLiveData.observeForever { if (it != null) tipsDialog.secondButton.setTextColor(newColor) }
        }

        // Any button dismisses the dialog and replies once with error_code 0, with result.confirm
        // telling which button was pressed.
        tipsDialog.setButtonListener { which, tipsInfoDialog ->
            tipsInfoDialog.dismiss()
            val resultMap = hashMapOf<String, Any>().apply {
                this["error_code"] = 0
                this["result"] = mapOf(
                    "confirm" to (which == 2)
                )
            }
            callBridgeCompletion(completion, resultMap.toJson())
        }

        val topActivity = ActivityStack.getInstance().topActivity
        // When the top activity is not a FragmentActivity, the dialog is never shown and the page
        // never gets a reply.
        if (topActivity is FragmentActivity) {
            tipsDialog.show(topActivity.supportFragmentManager, TipsDialog.TAG)
        }
    }
}

/**
 * 在当前页面显示Toast提示，可指定显示时长
 */
@BridgeMethod(methodType = MethodType.ASYNC, path = "system/showToast")
fun showToast(requestParams: String, completion: (String) -> Unit) {
    var resultCode = -601702
    val paramsMap = requestParams.fromJson<HashMap<String, Any?>>()
    val message = paramsMap["message"]?.toString()
    // duration may arrive as a number or as text. It is parsed as a double and truncated, so "2.9"
    // becomes 2, and text that cannot be parsed becomes null.
    val duration = paramsMap["duration"]?.toString()?.toDoubleOrNull()?.toInt()
    val topActivity = ActivityStack.getInstance().topActivity

    if (topActivity is CommonBaseActivity) {
        topActivity.showToastWithDuration(toastText = message, duration = duration)
        resultCode = 0
    }

    callBridgeCompletion(completion, mapOf("error_code" to resultCode).toJson())
}

/**
 * 将拍照请求转交给当前的网页Activity处理
 */
@BridgeMethod(methodType = MethodType.ASYNC, path = "system/takePhoto")
fun takePhoto(requestParams: String, completion: (String) -> Unit){
    val topActivity = ActivityStack.getInstance().topActivity
    if (topActivity is BaseWebViewActivity) {
        // As with chooseImage, the web view activity receives the completion and must answer the
        // page itself.
        topActivity.receiveEventFromH5("system/takePhoto", requestParams, completion)
    } else {
        callBridgeCompletion(completion, mapOf("error_code" to -601702).toJson())
    }
}

/**
 * 触发统计接口
 */
@BridgeMethod(methodType = MethodType.ASYNC, path = "system/trackPageShow")
fun trackPageShow(requestParams: String, completion: (String) -> Unit){
    // The request is read as a map of strings, and eventParam is itself a JSON string that is
    // parsed a second time below with the same type.
    val type = object : TypeToken<Map<String, String>>() {}.type
    val paramsMap = requestParams.fromJsonOrDefault<Map<String, String?>>(type)
    val eventId = paramsMap["eventId"]
    val eventPath = paramsMap["eventPath"] ?: ""
    val eventParam = paramsMap["eventParam"]

    val resultMap = HashMap<String, Any>()
    // eventId and eventParam are required; eventPath falls back to empty text.
    if (eventId.isNullOrEmpty() || eventParam.isNullOrEmpty()) {
        resultMap["error_code"] = -601701
        callBridgeCompletion(completion, resultMap.toJson())
        return
    }

    val parseEventParam = eventParam.fromJsonOrDefault<Map<String, String>>(type)
    DataRecordUtils.trackPageShow(
        eventId,
        eventPath,
        parseEventParam
    )
    resultMap["error_code"] = 0
    callBridgeCompletion(completion, resultMap.toJson())
}
