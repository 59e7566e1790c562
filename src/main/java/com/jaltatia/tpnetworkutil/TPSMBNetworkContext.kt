/*
 * Bridges Kotlin coroutine callers to a native networking library that is loaded when the object
 * is first used. Each request function serializes its payload and suspends with
 * suspendCancellableCoroutine. It then hands the native send call a callback object, which later
 * resumes the coroutine with a parsed result. Every native call after init receives the handle
 * kept in nativeContext, so initNative must run before requests or configuration, and release
 * frees that handle. Cloud replies arrive as JSON strings and become a CloudResponseBean, a (code,
 * content) pair or the raw string; device replies arrive as DevResponse, whose error is refined
 * from the body's error_code. Error codes are turned into text through local tables and the native
 * library, and onResponseHandleFinish reacts to re-login and device-sleep codes through registered
 * listeners.
 */
package com.jaltatia.tpnetworkutil

import android.util.Log
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import com.google.gson.annotations.SerializedName
import com.jaltatia.tpnetworkutil.bean.ClientInfoBean
import com.jaltatia.tpnetworkutil.bean.CloudErrorCodeBean
import com.jaltatia.tpnetworkutil.bean.CloudResponseBean
import kotlin.coroutines.resume
import kotlin.jvm.JvmOverloads
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONException

object TPSMBNetworkContext {
    /**
     * Holds -1 until initNative stores the value returned by the native init(); it is passed as
     * the last argument to the native request and setter calls below.
     */
    var nativeContext: Long = -1

    /**
     * Runs once, on first access to the object, so the native library is loaded before any
     * external function can be invoked.
     */
    init {
        System.loadLibrary("NetworkUtil")
    }

    /**
     * Sends a request to a device by id, optionally forwarded by an NVR; parentId, channelID and
     * timeOut go to native code unchanged. The coroutine resumes only when native code invokes
     * DeviceRequestCallback, which also decides the final error code.
     */
    suspend fun <T> requestDevice(devId: String, parentId: String = "", channelID: Int = -1, forwardByNVR: Boolean = false, data: T, timeOut: Int = -1): DevResponse {
        // A String payload is treated as already-serialized JSON; anything else is serialized with
        // a freshly built Gson, so a String is never wrapped in quotes a second time.
        val body = if (data is String) {
            data
        } else {
            GsonBuilder().create().toJson(data)
        }

        return suspendCancellableCoroutine {
            sendDeviceRequest(devId, parentId, channelID, forwardByNVR, body, timeOut, DeviceRequestCallback(it, forwardByNVR), nativeContext)
        }
    }


    /**
     * Reads only the error_code field of a JSON body; Gson skips any other fields, and a missing
     * error_code leaves 0.
     */
    private open class ErrorResponse(@SerializedName("error_code") val errorCode: Int)
    /**
     * Envelope for replies forwarded by an NVR: the outer error_code belongs to the forwarder and
     * the device's own reply sits in content. Because every constructor parameter has a default, a
     * missing content stays an empty JsonObject.
     */
    private class NvrForwardResponse(@SerializedName("content")val content:JsonElement = JsonObject()): ErrorResponse(0)

    /**
     * Converts the native DevResponse into the caller's result. A negative native error is passed
     * on untouched; otherwise the body's error_code becomes the error and the body is kept as
     * data. Example: native error 0 with body {"error_code":-5} resumes with DevResponse(-5, that
     * body).
     */
    private class DeviceRequestCallback(private val cont: CancellableContinuation<DevResponse>, private val forwardByNVR: Boolean) : OnResponseListener<DevResponse> {
        override fun OnResponse(res: DevResponse) {
            if (res.error < 0) {
                cont.resume(res)
            } else {
                try {
                    // For a forwarded reply, a negative outer error_code wins and content is
                    // returned; otherwise the inner content's error_code is used. So
                    // {"error_code":0,"content":{"error_code":-5}} gives DevResponse(-5,
                    // "{\"error_code\":-5}"), with the envelope stripped from data.
                    if (forwardByNVR) {
                        val nvrRes = GsonBuilder().create().fromJson(res.data, NvrForwardResponse::class.java)
                        if (nvrRes.errorCode < 0) {
                            cont.resume(DevResponse(nvrRes.errorCode, nvrRes.content.toString()))
                        } else {
                            val errRes = GsonBuilder().create().fromJson(nvrRes.content.toString(), ErrorResponse::class.java)
                            cont.resume(DevResponse(errRes.errorCode, nvrRes.content.toString()))
                        }
                    } else {
                        val errRes = GsonBuilder().create().fromJson(res.data, ErrorResponse::class.java)
                        cont.resume(DevResponse(errRes.errorCode, res.data))
                    }
                } catch (e: Exception) {
                    cont.resume(DevResponse(ERROR_GENERIC, res.data))
                }
            }
        }
    }

    /**
     * Sends a payload to a device at ip over CoAP through native code, passing stoke and aesKey
     * unchanged. No NVR unwrapping applies, so only the reply's top-level error_code decides the
     * result.
     */
    suspend fun <T> requestLocalDevice(data: T, ip: String, stoke: String, aesKey: String): DevResponse {
        val body = if (data is String) {
            data
        } else {
            GsonBuilder().create().toJson(data)
        }
        return suspendCancellableCoroutine { cont ->
            sendRequestToLocalDeviceWithCoap(body, ip, stoke, aesKey, LocalDeviceCallback(cont), nativeContext)
        }
    }

    /**
     * Applies the same rule as the direct branch of DeviceRequestCallback: a negative native error
     * passes through, else the top-level error_code is used, else ERROR_GENERIC on any parse
     * failure. It parses with the shared Gson.
     */
    private class LocalDeviceCallback(private val cont: CancellableContinuation<DevResponse>) : OnResponseListener<DevResponse> {
        override fun OnResponse(data: DevResponse) {
            if (data.error < 0) {
                cont.resume(data)
            } else {
                try {
                    val errRes = getGsonInstance().fromJson(data.data, ErrorResponse::class.java)
                    cont.resume(DevResponse(errRes.errorCode, data.data))
                } catch (e: Exception) {
                    cont.resume(DevResponse(ERROR_GENERIC, data.data))
                }
            }
        }
    }

    /**
     * Typed wrapper over requestCloudBean. It serializes request like requestDevice but with the
     * shared Gson, and isShopBodyWithoutExtraInfo is always false along this path.
     */
    suspend fun <T> requestCloudResponse(subUrl: String, method: String, request: T, serviceID: String = SERVICE_SMB_CLOUD,
                                         reqHost:String? =null, reqPort:Int = -1, reqToken:String? = null): CloudResponseBean {
        val body = if (request is String) {
            request
        } else {
            getGsonInstance().toJson(request)
        }
        return requestCloudBean(subUrl, method, body, serviceID, reqHost, reqPort, reqToken)
    }

    /**
     * Typed wrapper over requestCloudCodeResult with the same String pass-through rule;
     * isShopBodyWithoutExtraInfo is always false here.
     */
    suspend fun <T> requestCloudCode(subUrl: String, method: String, request: T, serviceID: String = SERVICE_SMB_CLOUD,
                                     reqHost:String? =null, reqPort:Int = -1, reqToken:String? = null): Pair<Int, String> {
        val body = if (request is String) {
            request
        } else {
            getGsonInstance().toJson(request)
        }

        return requestCloudCodeResult(subUrl, method, body, serviceID,reqHost, reqPort, reqToken)
    }

    /**
     * Sends to the cloud service chosen by serviceID at subUrl with the given method. A null
     * reqHost or reqToken and reqPort -1 are handed to native code as they are.
     */
    suspend fun requestCloudBean(subUrl: String, method: String, requestBody: String, serviceID: String = SERVICE_SMB_CLOUD,
                                 reqHost:String? =null, reqPort:Int = -1, reqToken:String? = null,
                                 isShopBodyWithoutExtraInfo:Boolean=false): CloudResponseBean {
        return suspendCancellableCoroutine { cont ->
            sendRequestWithSubUrl(serviceID, subUrl, method, requestBody, reqHost, reqPort, reqToken, isShopBodyWithoutExtraInfo, CloudBeanCallback(cont), nativeContext)
        }
    }

    // callback for requestCloudBean
    private class CloudBeanCallback(private val cont: CancellableContinuation<CloudResponseBean>) : OnResponseListener<String> {
        /**
         * Catches only JsonParseException, which JsonSyntaxException extends, and org.json's
         * JSONException. A body Gson reads as null, such as an empty string, also leaves cbean
         * null, and in every null case the caller gets a placeholder bean built from -1 instead of
         * a parse exception.
         */
        override fun OnResponse(data: String) {
            var cbean: CloudResponseBean? = null
            try {
                cbean = getGsonInstance().fromJson(data, CloudResponseBean::class.java)
            } catch (e: JsonParseException) {
                Log.e("executeRequest", "request caused json parse exception")
            } catch (e: JSONException) {
                Log.e("executeRequest", "request caused json exception")
            }

            if (cbean == null) {
                cont.resume(CloudResponseBean(-1, "", null, null))
            } else {
                cont.resume(cbean)
            }
        }
    }

    /**
     * Uses the same native request path as requestCloudBean but returns the reply string unparsed,
     * so callers must read any error code from it themselves.
     */
    suspend fun requestCloudString(subUrl: String, method: String, requestBody: String, serviceID: String = SERVICE_SMB_CLOUD,
                                   reqHost:String? =null, reqPort:Int = -1, token:String?=null,
                                   isShopBodyWithoutExtraInfo:Boolean=false): String {
        return suspendCancellableCoroutine { cont ->
            sendRequestWithSubUrl(serviceID, subUrl, method, requestBody, reqHost, reqPort, token, isShopBodyWithoutExtraInfo, CloudStringCallback(cont), nativeContext)
        }
    }

    // callback for requestCloudString
    private class CloudStringCallback(private val cont: CancellableContinuation<String>) : OnResponseListener<String> {
        override fun OnResponse(data: String) {
            cont.resume(data)
        }
    }

    /**
     * Uses the same native request path, reduced by CloudCodeCallback to the reply's err and a
     * content string.
     */
    suspend fun requestCloudCodeResult(subUrl: String, method: String, requestBody: String, serviceID: String = SERVICE_SMB_CLOUD,
                                       reqHost:String? =null, reqPort:Int = -1, reqToken:String? = null,
                                       isShopBodyWithoutExtraInfo:Boolean=false): Pair<Int, String> {

        return suspendCancellableCoroutine { cont ->
            sendRequestWithSubUrl(serviceID, subUrl, method, requestBody, reqHost, reqPort, reqToken, isShopBodyWithoutExtraInfo, CloudCodeCallback(cont), nativeContext)
        }
    }

    // callback for requestCloudCodeResult
    private class CloudCodeCallback(private val cont: CancellableContinuation<Pair<Int, String>>) : OnResponseListener<String> {
        override fun OnResponse(data: String) {
            // A parse failure or a null parse resumes with (-1, "").
            var cbean: CloudResponseBean? = null
            try {
                cbean = getGsonInstance().fromJson(data, CloudResponseBean::class.java)
            } catch (e: JsonParseException) {
                Log.e("executeRequest", "request caused json parse exception")
            } catch (e: JSONException) {
                Log.e("executeRequest", "request caused json exception")
            }

            if (cbean == null) {
                cont.resume(Pair(-1, ""))
            } else {
                val errCode = cbean.err
                var content = data

                // Only err 0 replaces content; with any other err the whole raw reply is returned
                // as content. For example, a reply with err -5 yields (-5, full JSON text).
                if (cbean.err == 0) {
                    if (cbean.result != null) {
                        // A JSON string result is unwrapped to its text, so a result of "abc"
                        // yields abc rather than "\"abc\"". Objects, arrays and numbers are
                        // returned as JSON text.
                        content = if (cbean.result?.isJsonPrimitive==true && cbean.result?.asJsonPrimitive?.isString==true){
                            cbean.result?.asString ?: ""
                        }else{
                            cbean.result?.toString() ?: ""
                        }

                    } else if (cbean.failList != null) {
                        content = cbean.failList?.toString() ?: ""
                    } else {
                        content = ""
                    }
                }

                cont.resume(Pair(errCode, content))
        }
    }
}


    /**
     * Frees the native context created by initNative; nativeContext is not reset here.
     */
    fun release() {
        deInit(nativeContext)
    }

    /**
     * Hands the app type and version to the native context.
     */
    fun setClientInfo(appType: String, appVersion: String) {
        setClientInfoNative(appType, appVersion, nativeContext)
    }

    fun setBasicCloudClientInfo(clientInfo: ClientInfoBean) {
        setBasicCloudClientInfoNative(clientInfo, nativeContext)
    }

    /**
     * Lazily creates one Gson that is shared by the local-device callback, the cloud wrappers and
     * callbacks, and parseErrorCodeBean. requestDevice and DeviceRequestCallback build their own
     * instances instead.
     */
    private fun getGsonInstance(): Gson {
        if (gson == null) {
            gson = GsonBuilder().create()
        }
        return gson!!
    }

    /**
     * set server for cloud request
     * @param host cloud request server host
     * @param port cloud request server port
    */
    fun enableServer(host: String, port: Int) {
        setServer(true, host, port, nativeContext)
    }

    /**
     * disable cloud server usage for server ip/port
     */
    fun disableServer() {
        setServer(false, "", 0, nativeContext)
    }

    /*
     *  Provide an auth token for cloud requests
     */
    fun setAuthToken(token: String) {
        setToken(token, nativeContext)
    }

    /**
     * Reads the token back from the native context, so it reflects setAuthToken, including the
     * clearing done in onResponseHandleFinish.
     */
    fun getAuthToken(): String {
        return getToken(nativeContext)
    }

    fun isPrivateServerEnabled(): Boolean {
        return isPrivateServer(nativeContext)
    }

    /**
     * Only one handler is held at a time; a new call replaces the previous one.
     */
    fun setTokenHandler(handler: PairCallback) {
        tokenHandler = handler
    }

    /**
     * Only one sleep listener is held at a time; a new call replaces it.
     */
    fun setSleepListener(handler: Callback) {
        sleepListener = handler
    }

    /**
     * Clears the listener only when handler equals the one currently registered, so removing an
     * outdated listener leaves a newer one in place.
     */
    fun removeSleepListener(handler: Callback) {
        if (sleepListener == handler) {
            sleepListener = null
        }
    }

    /**
     * Process response for 'user not login' and device sleep errorCodes
     * @param errorCode errorCode for response
     * @param responseData body of the response
     */
    fun onResponseHandleFinish(errorCode: Int, responseData: String, host: String, token: String) {
        // The stored token is cleared before the handler runs, so during onPair getAuthToken
        // already returns empty while host and token still describe the failed request.
        if (isUserReloginError(errorCode)) {
            setAuthToken("")
            tokenHandler?.onPair(host, token)
        }

        // The two checks are independent: one body can trigger both the token handler and the
        // sleep listener, and a body that fails to parse only skips the sleep check.
        val errorCodeBean = parseErrorCodeBean(responseData)
        if(errorCodeBean != null && errorCodeBean.isDeviceSleepErrorCode){
            sleepListener?.run()
        }
    }

    /**
     * Returns null for malformed JSON (JsonSyntaxException), for org.json's JSONException and for
     * bodies Gson reads as null.
     */
    private fun parseErrorCodeBean(responseData: String): CloudErrorCodeBean? {
        var errorCodeBean: CloudErrorCodeBean?
        try {
            errorCodeBean = getGsonInstance().fromJson(responseData, CloudErrorCodeBean::class.java)
        } catch (e: JsonSyntaxException) {
            errorCodeBean = null
            e.printStackTrace()
        } catch (e: JSONException) {
            errorCodeBean = null
        }
        return errorCodeBean
    }

    /**
     * Eight codes count as needing a fresh login; both getErrorMessage and onResponseHandleFinish
     * rely on this list.
     */
    fun isUserReloginError(error: Int): Boolean {
        return error == ERROR_SESSION_EXPIRED ||
                error == ERROR_ACCOUNT_LOGGED_OUT ||
                error == ERROR_ACCOUNT_TOKEN_INVALID ||
                error == ERROR_TOKEN_EXPIRED ||
                error == ERROR_TOKEN_REVOKED ||
                error == ERROR_ACCOUNT_LOCKED ||
                error == ERROR_CLOUD_SESSION_A ||
                error == ERROR_CLOUD_SESSION_B
    }

    /**
     * Get the error message from the native library for the given domain. Without a domain, the app error code map
     * is tried first, then the native library
     * @param errorCode    Error code
     * @param errorDomain  If domain is null, it will be ignored.
     */
    @JvmOverloads
    fun getErrorMessage(errorCode: Int, errorDomain: Int? = null): String {
        // Order matters here. Code 0 gives an empty message, and re-login codes get fixed text
        // before any domain lookup. A given domain then goes straight to native code, and the
        // local map is checked only when no domain is given. Example: (-2, null) hits
        // ERROR_MESSAGES, while (-2, 5) asks native code with domain 5.
        if (errorCode == 0) {
            return ""
        }
        if (isUserReloginError(errorCode)) {
            return "用户重新登陆"
        }
        return if (errorDomain != null) {
            getErrorMessageFromDomainNative(errorCode, errorDomain)
        } else if (ERROR_MESSAGES[errorCode] != null) {
            ERROR_MESSAGES[errorCode].toString()
        } else {
            getErrorMessageNative(errorCode)
        }
    }


    /**
     * Try to get the error message with the app error code map. If there is no message, it falls back to getErrorMessage
     * @param errorCode    Error code
     * @param errorDomain  If domain is null, it will be ignored.
     */
    @JvmOverloads
    fun getErrorMessageByCode(errorCode: String, errorDomain: Int? = null): String {
        // String codes are matched exactly, so "-01002" is found but "-1002" is not. An unmatched
        // string is parsed as an Int: "-2" becomes -2 and reaches the local map, while "abc" fails
        // to parse and ERROR_DEFAULT_DOMAIN is used as the code.
        return if (ERROR_CODE_MESSAGES[errorCode] != null) {
            ERROR_CODE_MESSAGES[errorCode].toString()
        } else {
            getErrorMessage(errorCode.toIntOrNull() ?: ERROR_DEFAULT_DOMAIN, errorDomain)
        }
    }

    /**
     * initialize the native network context pointer
     */
    fun initNative() {
        nativeContext = init()
    }

    /**
     * Native entry points; each takes the context handle as pointer, except init and the two
     * error-message lookups.
     */
    private external fun deInit(pointer: Long)
    private external fun getErrorMessageNative(errorCode: Int): String
    private external fun getErrorMessageFromDomainNative(errorCode: Int, errorDomain: Int): String
    private external fun init(): Long
    private external fun sendRequestWithSubUrl(reqDst: String, subUrl: String, method: String, request: String, reqHost: String?, reqPort: Int, reqToken: String?, isShopBodyWithoutExtraInfo:Boolean, callback: OnResponseListener<String>, pointer: Long): Int
    private external fun sendRequestToLocalDeviceWithCoap(data: String, ip: String, stoke: String, aesKey: String, callback: OnResponseListener<DevResponse>, pointer: Long)
    private external fun sendDeviceRequest(devId: String, parentId: String, channelID: Int, forwardByNVR: Boolean, request: String, timeOut: Int, callback: OnResponseListener<DevResponse>, pointer: Long): Int
    private external fun setToken(token: String, pointer: Long)
    private external fun setServer(enable: Boolean, host: String, port: Int, pointer: Long)
    private external fun setClientInfoNative(appType: String, appVersion: String, pointer: Long)
    private external fun setBasicCloudClientInfoNative(clientInfo: ClientInfoBean, pointer: Long)
    private external fun getToken(pointer: Long): String
    private external fun isPrivateServer(pointer: Long): Boolean

    /**
     * Invoked from onResponseHandleFinish with the host and token when a re-login code arrives.
     */
    private var tokenHandler: PairCallback? = null

    /**
     * Run from onResponseHandleFinish when the parsed body reports a device-sleep error code.
     */
    private var sleepListener: Callback? = null

    /**
     * Null until getGsonInstance first runs.
     */
    private var gson: Gson? = null

    /* service ID */
    const val SERVICE_SMB_CLOUD = "service.smbCloud"
    /**
     * Of these service IDs, only SERVICE_SMB_CLOUD is referenced in this object, as the default
     * serviceID of every cloud request function.
     */
    const val SERVICE_SMB_DEVICE = "service.smbDevice"
    const val SERVICE_BASIC_CLOUD = "service.basicCloud"
    const val SERVICE_SHOPPING_CLOUD = "service.shoppingCloud"
    const val SERVICE_FIND_PWD_CLOUD = "service.findPwdCloud"

    const val PORT_HTTPS = 443
    const val MAX_RETRY_TIMES = 4

    /* Constants used in SMB network */
    const val PATH_TUMS_ACCOUNT_V1 = "/tums/account/v1/"
    const val PATH_TUMS_RESOURCE_V2 = "/tums/resource/v2/"
    const val PATH_THIRD_PARTY_SHOP_LINK = "/discovery/getThirdPartyShopLink"
    const val PATH_BIZ_V1 = "/biz/v1/"

    /**
     * Numeric codes used in DevResponse results and as keys in ERROR_MESSAGES. ERROR_UNKNOWN has
     * the same value as ERROR_GENERIC, so both resolve to the same message.
     */
    const val ERROR_NONE = 0
    const val ERROR_GENERIC = -1
    const val ERROR_TIMEOUT = -2
    const val ERROR_SYSTEM_BUSY = -3
    const val ERROR_UNKNOWN = -1
    const val ERROR_DEVICE_NOT_FOUND = -6
    const val ERROR_DEVICE_LIMIT_REACHED = -7
    const val ERROR_DEVICE_DUPLICATE = -9
    const val ERROR_DEVICE_VERSION_LOW = -14
    const val ERROR_NETWORK_CONNECT = -15
    const val ERROR_STORAGE_FULL = -17
    const val ERROR_DEVICE_OFFLINE = -19

    // bean error code
    const val ERROR_CODE_PARAMS_INVALID = "-01002"
    const val ERROR_CODE_QUERY_FAIL = "-01013"
    const val ERROR_CODE_SAVE_FAIL = "-01014"
    const val ERROR_CODE_DELETE_FAIL = "-01015"
    const val ERROR_CODE_DUPLICATE_NAME = "-06001"
    const val ERROR_CODE_NO_PROJECT_CONFIG = "-06002"
    const val ERROR_CODE_DEVICE_LIST_EMPTY = "-06003"
    const val ERROR_CODE_SAVE_TOPOLOGY_FAIL = "-06004"

    /**
     * The eight codes from here through ERROR_CLOUD_SESSION_B are the ones isUserReloginError
     * accepts.
     */
    const val ERROR_SESSION_EXPIRED = -82402
    const val ERROR_ACCOUNT_LOGGED_OUT = -201201
    const val ERROR_ACCOUNT_TOKEN_INVALID = -201203
    const val ERROR_TOKEN_EXPIRED = -20651
    const val ERROR_TOKEN_REVOKED = -20652
    const val ERROR_ACCOUNT_LOCKED = -20852
    const val ERROR_CLOUD_SESSION_A = -81700
    const val ERROR_CLOUD_SESSION_B = -81701
    /**
     * Not a re-login code: getErrorMessageByCode uses it as the error code when a string fails to
     * parse.
     */
    const val ERROR_DEFAULT_DOMAIN = -201000

    /**
     * The same three values appear as literal keys in ERROR_MESSAGES.
     */
    const val ERROR_SERVER_REFUSED = 100000
    const val ERROR_REQUEST_TIMEOUT = 200000
    const val ERROR_NETWORK_EXCEPTION = 300000

    /**
     * These are absent from isUserReloginError's list, so onResponseHandleFinish does not clear
     * the token for them.
     */
    const val ERROR_CLOUD_LOGIN_EXPIRED = -69601
    const val ERROR_CLOUD_LOGIN_REVOKED = -69603
    const val ERROR_CLOUD_ACCOUNT_LOCKED = -40106

    /**
     * Local messages for getErrorMessage, checked only when no domain is given; codes missing here
     * fall through to getErrorMessageNative.
     */
    private val ERROR_MESSAGES = mapOf(
        ERROR_GENERIC to "网络错误",
        ERROR_TIMEOUT to "操作超时",
        ERROR_SYSTEM_BUSY to "系统忙",
        ERROR_DEVICE_NOT_FOUND to "设备不存在",
        ERROR_DEVICE_LIMIT_REACHED to "设备已经达到数量上限",
        ERROR_DEVICE_DUPLICATE to "已添加此设备，无需重复添加",
        ERROR_DEVICE_VERSION_LOW to "设备版本过低",
        ERROR_NETWORK_CONNECT to "网络连接失败，请稍后再试",
        ERROR_STORAGE_FULL to "存储空间不足",
        ERROR_DEVICE_OFFLINE to "设备已离线，请重新刷新设备列表",
        100000 to "服务器拒绝访问",
        200000 to "请求超时",
        300000 to "网络异常，请检查您的网络情况"
    )

    /**
     * Keyed by the exact string codes, leading zeros included, since getErrorMessageByCode
     * compares strings before any Int conversion.
     */
    private val ERROR_CODE_MESSAGES = mapOf(
        ERROR_CODE_PARAMS_INVALID to "params invalid",
        ERROR_CODE_QUERY_FAIL to "query fail",
        ERROR_CODE_SAVE_FAIL to "save fail",
        ERROR_CODE_DELETE_FAIL to "delete fail",
        ERROR_CODE_DUPLICATE_NAME to "duplicate device name",
        ERROR_CODE_NO_PROJECT_CONFIG to "projectConfigList no found",
        ERROR_CODE_DEVICE_LIST_EMPTY to "device list is empty",
        ERROR_CODE_SAVE_TOPOLOGY_FAIL to "save topology fail"
    )
}
