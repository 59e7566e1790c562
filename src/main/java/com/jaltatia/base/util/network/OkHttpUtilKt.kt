/*
 * Blocking OkHttp helpers that send a request on the shared OkHttpUtil.client and turn the reply
 * into a response object. For JSON posts and form posts, postType picks the class: ResponseForMap,
 * ResponseForList or ResponseForObj. Every failure these calls catch becomes an object of that
 * same class, with an error code taken from the exception type, so callers always get one shape
 * back. The callback variants run the blocking call on Dispatchers.IO and deliver the result on
 * Dispatchers.Main. Errors that escape are routed to the same callback through a
 * CoroutineExceptionHandler. Separate helpers cover raw-stream bridge requests, cookies and
 * retrying with backoff.
 */
package com.jaltatia.base.util.network

import android.content.Context
import android.net.Uri
import app.util2.GsonUtils
import com.tencent.smtt.sdk.CookieManager
import com.jaltatia.base.entity.network.ErrorCodes
import com.jaltatia.base.entity.network.RequestFileParam
import com.jaltatia.base.entity.network.ResponseForList
import com.jaltatia.base.entity.network.ResponseForMap
import com.jaltatia.base.entity.network.ResponseForObj
import com.jaltatia.base.entity.network.ResponseForTsBridge
import com.jaltatia.base.home.AppLogger
import com.jaltatia.base.home.BaseApplication
import java.io.IOException
import java.io.InputStream
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

const val CONNECT_ERROR_CODE: String = "100000"
const val TIMEOUT_ERROR_CODE: String = "200000"
const val SOCKET_ERROR_CODE: String = "300000"
const val UNKNOWN_ERROR_CODE: String = "-201000"

const val RESPONSE_BODY_NULL_MESSAGE: String = "ResponseBody is null."
const val JSON_NULL_MESSAGE: String = "JSON Response is converted to null."

const val OTHER_ERROR_CODE: String = "-82401"
const val LOG_TAG: String = "OkHttpUtil"

/**
 * These values choose which response class sendPost and sendFormDataPost parse into; any value
 * other than MAP or LIST falls back to ResponseForObj.
 */
const val POST_TYPE_DEFAULT: Int = 0
const val POST_TYPE_MAP: Int = 1
const val POST_TYPE_LIST: Int = 2

const val DEFAULT_RETRY_TIMES: Int = 3

/**
 * Nullable because toMediaTypeOrNull returns null for a string it cannot parse.
 */
val JSON_MEDIA_TYPE: MediaType? = "application/json;charset=utf-8".toMediaTypeOrNull()
const val JSON_MEDIA_TYPE_STRING: String = "application/json;charset=utf-8"
const val HEADER_CONTENT_TYPE: String = "Content-Type"
const val DEFAULT_TIMEOUT_SECONDS: Int = 30

private fun <T> buildRequest(
    request: T,
    url: String,
    headers: Map<String, Any>?
): Request {
    // A String is sent unchanged as already-serialized JSON, and any other value goes through
    // Gson. This means a plain string is never quoted or escaped.
    val requestJson = if (request is String) request else GsonUtils.toJson(request)
    val body = requestJson.toRequestBody(JSON_MEDIA_TYPE)
    val builder = Request.Builder()
    AppLogger.logLongMessage(LOG_TAG, "----------Start----------------")
    AppLogger.logLongMessage(LOG_TAG, " buildUrl:$url")
    AppLogger.logLongMessage(LOG_TAG, " buildRequest:$requestJson")
    builder.url(url)
    builder.post(body)
    // addHeader appends rather than replaces, and each value is sent as its toString() form.
    headers?.forEach { (key, value) -> builder.addHeader(key, value.toString()) }
    return builder.build()
}

fun getCookieString(url: String): String {
    // Returns an empty string rather than null when the cookie store has nothing for this URL.
    return CookieManager.getInstance().getCookie(url) ?: ""
}

fun createExceptionHandler(
    scope: CoroutineScope,
    postType: Int,
    callback: (Any) -> Unit
): CoroutineExceptionHandler {
    // Errors that reach this handler are reported as UNKNOWN_ERROR_CODE with the exception
    // message. The callback runs on Main in the same scope, so callers see the same response class
    // as a normal result.
    return CoroutineExceptionHandler { _, e ->
        scope.launch(Dispatchers.Main) {
            when (postType) {
                POST_TYPE_MAP -> callback(ResponseForMap(UNKNOWN_ERROR_CODE, e.message))
                POST_TYPE_LIST -> callback(ResponseForList(UNKNOWN_ERROR_CODE, e.message))
                else -> callback(ResponseForObj<Any>(UNKNOWN_ERROR_CODE, e.message))
            }
        }
    }
}

fun getErrorMessage(context: Context?, errorCode: String?): String {
    // The context is only checked for null, and the code is looked up only when it is present in
    // the map. Any other case falls back to the UNKNOWN_ERROR_CODE text, or to "" if that entry is
    // also absent.
    if (context != null && errorCode != null && ErrorCodes.errorCodeHashMap
            .containsKey(errorCode)
    ) {
        return ErrorCodes.errorCodeHashMap[errorCode] ?: ""
    }
    return ErrorCodes.errorCodeHashMap[UNKNOWN_ERROR_CODE] ?: ""
}

private fun buildErrorResponse(e: Exception, postType: Int): Any {
    // ConnectException is a subclass of SocketException, so it must be matched first or it would
    // get SOCKET_ERROR_CODE. A non-2xx IOException or a parse failure lands in the else branch.
    val errorCode = when (e) {
        is ConnectException -> CONNECT_ERROR_CODE
        is SocketTimeoutException -> TIMEOUT_ERROR_CODE
        is SocketException -> SOCKET_ERROR_CODE
        else -> UNKNOWN_ERROR_CODE
    }

    val message = e.message
    val errorResponse = when (postType) {
        POST_TYPE_MAP -> ResponseForMap(errorCode, message)
        POST_TYPE_LIST -> ResponseForList(errorCode, message)
        else -> ResponseForObj<Any>(errorCode, message)
    }

    AppLogger.logLongMessage(LOG_TAG, " errorCode:$errorCode msg:$message")
    return errorResponse
}

/**
 * 带重试的协程操作工具函数
 *
 * @param times 总尝试次数
 * @param initialDelay 初始延迟时间 ms
 * @param factor 延迟因子，每次重试延迟时间 = initialDelay * factor^n
 * @param block 实际执行的操作，返回 Pair<Boolean, T>，第一个为是否成功，第二个为返回结果
 * @return 成功时或最后一次尝试时 block 返回的结果
 */
suspend fun <T> retryWithDelay(
    times: Int = DEFAULT_RETRY_TIMES,
    initialDelay: Long = 3000,
    factor: Double = 2.0,
    block: suspend () -> Pair<Boolean, T>
): T? {
    var currentDelay = initialDelay

    // Example with the defaults: first try, wait 3000 ms, second try, wait 6000 ms, then a third
    // and final try. If times is 1 or less, repeat runs zero times and block is called exactly
    // once.
    repeat(times - 1) {
        val (flag, result) = block()
        if (flag) return result
        delay(currentDelay)
        currentDelay = (currentDelay * factor).toLong()
    }

    // 最后一次尝试，不再等待
    return block().second
}

fun sendFormDataPost(
    request: HashMap<String, String>,
    url: String,
    postType: Int,
    fileParamList: List<RequestFileParam>
): Any {
    val bodyBuild = MultipartBody.Builder()
    bodyBuild.setType(MultipartBody.FORM)
    // Text fields are added in the map's iteration order, which HashMap does not guarantee.
    val iter = request.entries.iterator()
    while (iter.hasNext()) {
        val entry = iter.next()
        bodyBuild.addFormDataPart(entry.key, entry.value)
    }
    fileParamList.forEach { file ->
        val fileBody = file.file.asRequestBody(file.fileType)
        // A file with no key is added as a bare part without a Content-Disposition name. A keyed
        // file gets a URI-encoded file name so non-ASCII names survive the header.
        if (file.fileKey.isNullOrEmpty()) {
            bodyBuild.addPart(fileBody)
        } else {
            bodyBuild.addFormDataPart(file.fileKey, Uri.encode(file.fileName), fileBody)
        }

    }

    try {
        val response =
            OkHttpUtil.client.newCall(
                Request.Builder().post(bodyBuild.build()).url(url).build()
            )
                .execute()
        // A non-2xx status becomes an IOException, so it is reported as UNKNOWN_ERROR_CODE with
        // the HTTP message.
        if (!response.isSuccessful) throw IOException("Exception:${response.message}")
        return response.body?.string()?.let { responseJson ->
            val result = when (postType) {
                POST_TYPE_MAP -> GsonUtils.fromJson(
                    responseJson,
                    ResponseForMap::class.java
                )

                POST_TYPE_LIST -> GsonUtils.fromJson(
                    responseJson,
                    ResponseForList::class.java
                )

                else -> GsonUtils.fromJson(
                    responseJson,
                    ResponseForObj::class.java
                )
            }
            // Gson can yield null for a body such as "null", and that is turned into an error too.
            result ?: throw IOException(JSON_NULL_MESSAGE)
        } ?: throw IOException(RESPONSE_BODY_NULL_MESSAGE)
    } catch (e: IOException) {
        return buildErrorResponse(e, postType)
    } catch (e: IllegalArgumentException) {
        return buildErrorResponse(e, postType)
    }
}

fun sendFormDataPostWithCallback(
    scope: CoroutineScope,
    request: HashMap<String, String>,
    url: String,
    postType: Int,
    fileParamList: List<RequestFileParam>,
    callback: (Any) -> Unit
): Job {
    val exceptionHandler = createExceptionHandler(scope, postType, callback)
    // The blocking execute() runs on IO, and only the callback switches to Main.
    return scope.launch(Dispatchers.IO + exceptionHandler) {
        val obj =
            sendFormDataPost(request, url, postType, fileParamList)
        withContext(Dispatchers.Main) {
            callback(obj)
        }
    }
}

fun <T> sendPost(request: T, url: String, postType: Int, headers: Map<String, Any>? = null): Any {
    val okHttpRequest = buildRequest(request, url, headers)
    return try {
        val response = OkHttpUtil.client.newCall(okHttpRequest).execute()
        if (!response.isSuccessful) throw IOException("Exception:${response.message}")

        val responseJson = response.body?.string() ?: throw IOException(RESPONSE_BODY_NULL_MESSAGE)

        // An empty body is treated the same as a missing one.
        if (responseJson.isEmpty()) throw IOException(RESPONSE_BODY_NULL_MESSAGE)

        when (postType) {
            POST_TYPE_MAP -> GsonUtils.fromJson(responseJson, ResponseForMap::class.java)
            POST_TYPE_LIST -> GsonUtils.fromJson(responseJson, ResponseForList::class.java)
            else -> GsonUtils.fromJson(responseJson, ResponseForObj::class.java)
        }
    } catch (e: Exception) {
        buildErrorResponse(e, postType)
    }
}

fun <T> sendPostWithCallback(
    request: T,
    url: String,
    postType: Int,
    callback: (Any) -> Unit
): Job {
    // GlobalScope ties the request to no lifecycle, so only the returned Job can cancel it.
    return sendPostWithCallbackInScope(GlobalScope, request, url, postType, callback)
}

fun <T> sendPostWithCallbackInScope(
    scope: CoroutineScope,
    request: T,
    url: String,
    postType: Int,
    callback: (Any) -> Unit
): Job {
    return sendPostWithHeadersAndCallbackInScope(
        scope,
        request,
        url,
        postType,
        null,
        callback
    )
}

fun <T> sendPostWithHeadersAndCallbackInScope(
    scope: CoroutineScope,
    request: T,
    url: String,
    postType: Int,
    headers: Map<String, Any>?,
    callback: (Any) -> Unit
): Job {
    val exceptionHandler = createExceptionHandler(scope, postType, callback)
    return scope.launch(Dispatchers.IO + exceptionHandler) {
        val obj =
            sendPost(request, url, postType, headers)
        withContext(Dispatchers.Main) {
            callback(obj)
        }
    }
}

fun <T> sendPostWithHeadersAndCallback(
    request: T,
    url: String,
    postType: Int,
    headers: Map<String, Any>,
    callback: (Any) -> Unit
): Job {
    return sendPostWithHeadersAndCallbackInScope(
        GlobalScope,
        request,
        url,
        postType,
        headers,
        callback
    )
}

fun <T> sendTsBridgeRequest(
    request: T,
    url: String,
    isPost: Boolean = false,
    headers: Map<String, Any>? = null
): Pair<ResponseForTsBridge, InputStream?> {
    val okHttpRequest = if (isPost) {
        buildRequest(request, url, headers)
    } else {
        // The GET branch ignores the request argument and sends only the URL and headers.
        val builder = Request.Builder().url(url).get()
        headers?.forEach { (key, value) -> builder.addHeader(key, value.toString()) }
        builder.build()
    }
    return try {
        val response = OkHttpUtil.client.newCall(okHttpRequest).execute()
        if (!response.isSuccessful) {
            // A non-2xx status is reported with the localized SOCKET_ERROR_CODE message rather
            // than the HTTP message.
            throw IOException(
                getErrorMessage(
                    BaseApplication.appContext,
                    SOCKET_ERROR_CODE
                )
            )
        }
        val contentType = response.header(HEADER_CONTENT_TYPE)?.lowercase()
        // Only an exact match of the lowercased header counts as JSON. Any other value, a variant
        // spacing or a missing header takes the stream branch.
        val isJson = JSON_MEDIA_TYPE_STRING == contentType
        if (isJson) {
            response.body?.let {
                val responseJson = it.string()
                if (responseJson.isEmpty()) throw IOException(RESPONSE_BODY_NULL_MESSAGE)
                val entity = GsonUtils.fromJson(
                    responseJson,
                    ResponseForTsBridge::class.java
                )
                return Pair(entity, null)
            } ?: throw IOException(RESPONSE_BODY_NULL_MESSAGE)
        } else {
            // Code 0 with the raw stream. The response is not closed here so the stream stays
            // readable, which leaves closing it to the caller.
            return Pair(ResponseForTsBridge(0), response.body?.byteStream())
        }
    } catch (e: IOException) {
        // Every caught IOException maps to the numeric code 300000 parsed from SOCKET_ERROR_CODE,
        // whatever the cause.
        return Pair(ResponseForTsBridge(Integer.parseInt(SOCKET_ERROR_CODE), e.message), null)
    }
}

suspend fun <T> sendPostForResponse(
    request: Any,
    url: String,
    postType: Int,
    headers: Map<String, Any>? = null
): T = withContext(Dispatchers.IO) { sendPost(request, url, postType, headers) as T }
