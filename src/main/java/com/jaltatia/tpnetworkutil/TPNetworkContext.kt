/*
 * Wraps a native networking library as one Kotlin object that is shared across the process. It
 * loads the library, keeps the context pointer that init() returns, and passes tokens, client
 * info, service URLs and requests to external JNI functions along with that pointer. Cloud and
 * local-device requests become suspend calls: the native side gets a listener, and the listener
 * resumes a cancellable continuation. Cloud replies are reduced to an (err, payload) pair, while
 * local replies come back as raw strings. Call initNetWork first, then the setters and requests,
 * and call deInit last.
 */
package com.jaltatia.tpnetworkutil

import android.util.Log
import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import com.jaltatia.tpnetworkutil.bean.ClientInfoBean
import com.jaltatia.tpnetworkutil.bean.CloudResponseBean
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONException

object TPNetworkContext {

    /**
     * Only one handler is kept, so each call to setTokenExpiredHandler replaces the last one;
     * onResponseHandleFinish invokes it.
     */
    private var tokenExpiredHandler: ActionCallback? = null

    /**
     * Only one handler is kept; setDeviceSleepHandler replaces it, and removeDeviceSleepHandler
     * clears it only when given an equal handler.
     */
    private var deviceSleepHandler: Callback? = null

    //主要是用于C层和Java层进行映射的变量
    var mNativeContextPointer: Long = -1

    /**
     * Runs on the first real access to the object, so the library is loaded before any external
     * call. Reading a const val does not trigger it, because Kotlin inlines constants.
     */
    init {
        System.loadLibrary("NetworkUtil")
    }

    //---------------------------对外使用的方法-----------------------------------------//

    var clientInfo: ClientInfoBean = ClientInfoBean()

    /**
     * 在使用该类时，先调用此方法进行初始化
     */
    fun initNetWork() {
        // Stores the handle that every wrapper below passes as its last argument; until this runs,
        // they pass the initial -1.
        mNativeContextPointer = init()
    }

    /**
     * 在不再使用该类的方法时候，记得去对其进行配置，清空类
     */
    fun deInit() {
        // Hands the same pointer back for native teardown, so it has to come after initNetWork.
        deInit(mNativeContextPointer)
    }

    /**
     * 重置handler情况
     */
    fun removeDeviceSleepHandler(handler: Callback) {
        // Uses an equals check so that a stale owner cannot clear a newer handler: if A sets, then
        // B sets, then A removes, B stays.
        if (deviceSleepHandler == handler) {
            deviceSleepHandler = null
        }
    }

    /**
     * 当在这之后，如果出现过期问题，会调用此方法
     */
    fun setTokenExpiredHandler(handler: ActionCallback) {
        tokenExpiredHandler = handler
    }

    /**
     * 用于设备在休眠之后调用
     */
    fun setDeviceSleepHandler(handler: Callback) {
        deviceSleepHandler = handler
    }

    /**
     * 更新当前云的url
     */
    fun updateServiceUrl(serviceID: String, url: String) {
        // serviceID is the same kind of key, such as BASIC_CLOUD, that cloud requests pass to the
        // native side as reqDst.
        updateServiceUrl(serviceID, url, mNativeContextPointer)
    }

    /**
     * 更新当前的Token值
     */
    fun setToken(token: String) {
        // onResponseHandleFinish also calls this with an empty string to clear the token.
        setToken(token, mNativeContextPointer)
    }

    /**
     * 更新当前的bizToken值
     */
    fun setBizToken(token: String) {
        setBizToken(token, mNativeContextPointer)
    }

    fun setClientInfo() {
        // Reads clientInfo at the moment of the call, so fill in or replace clientInfo before
        // calling this.
        setClientInfo(clientInfo, mNativeContextPointer)
    }

    //--------------------------v2--------------------------------------------//

    /**
     * 通过bean的方式对网络请求发送出去，最终返回一个json字符串
     */
    suspend fun <T> submitCloudReqWithSubUrl(
        subUrl: String,
        method: String,
        request: T,
        serviceID: String = BASIC_CLOUD,
        isDeposit: Boolean = false,
        shareID: String? = null,
        reqHost: String? = null,
        isShopBodyWithoutExtraInfo: Boolean = false,
    ):Pair<Int, String> {
        // A String is sent as it is, so a ready-made {"a":1} stays an object instead of being
        // re-encoded as a JSON string literal. Anything else goes through a default Gson, which
        // leaves out null fields.
        val bodyString = when(request){
            is String -> {
                request
            }
            else -> {
                val gsonBuilderTemp = GsonBuilder().create()
                gsonBuilderTemp.toJson(request)
            }
        }

        // The arguments are positional in the callee's order, where reqHost comes before
        // isDeposit; keep the two aligned when editing either signature.
        return submitCloudRequestWithSubUrl(
            subUrl,
            method,
            bodyString,
            serviceID,
            reqHost,
            isDeposit,
            shareID,
            isShopBodyWithoutExtraInfo
        )
    }

    /**
     * 通过拼接好的Json字符串的方式来对网络请求发送出去
     */
    suspend fun submitCloudRequestWithSubUrl(
        subUrl: String,
        method: String,
        requestBody: String,
        serviceID: String = BASIC_CLOUD,
        reqHost: String? = null,
        isDeposit: Boolean = false,
        shareID: String? = null,
        isShopBodyWithoutExtraInfo: Boolean = false,
    ):Pair<Int, String> {

        // Suspends until the native side calls OnResponse on the listener, and no timeout is added
        // here. The native argument order differs from this function's parameter order and must
        // match the external declaration.
        return suspendCancellableCoroutine { continuation ->
            sendRequestWithSubUrl(
                serviceID,
                subUrl,
                method,
                isDeposit,
                isShopBodyWithoutExtraInfo,
                shareID,
                requestBody,
                reqHost,
                CloudResponseListener(continuation),
                mNativeContextPointer
            )
        }

    }

    //native使用的回调接口
    private class CloudResponseListener(val continuation: CancellableContinuation<Pair<Int, String>>) :
        OnResponseListener<String> {
        override fun OnResponse(s: String) {

            val gsonBuilderTemp = GsonBuilder().create()

            var cloudResultBean: CloudResponseBean? = null
            try {
                // Gson returns null for empty input, so an empty reply takes the same (-1, "")
                // path as a parse failure.
                cloudResultBean = gsonBuilderTemp.fromJson(s, CloudResponseBean::class.java)
            } catch (parseException: JsonParseException) {
                Log.e("executeRequest", "request caused json parse exception")
            } catch (jsonException: JSONException) {
                Log.e("executeRequest", "request caused json exception")
            }

            if (cloudResultBean === null) {

                // -1 equals EC_GENERAL, so getErrorMessage turns this pair into the generic
                // network-error text.
                continuation.resumeWith(Result.success(Pair(-1, "")))

            } else {

                val err = cloudResultBean.err

                // For example, err 0 with a result object gives (0, that object's JSON text), and
                // err 0 with no result gives (0, ""). An err of -20651 gives (-20651, the whole
                // raw reply), so callers can still read the other fields.
                val result = if (cloudResultBean.err == 0) {
                    val resultJsonObject = cloudResultBean.result
                    resultJsonObject?.toString() ?: ""
                } else {
                    s
                }

                continuation.resumeWith(Result.success(Pair(err, result)))

            }
        }
    }

    //--------------------------------------v3------------------------------------//

    suspend fun submitLocalDeviceRequest(
        request: String, ip: String, stoke: String
    ): String {
        // Returns the native reply unchanged; unlike the cloud path, nothing is parsed or mapped.
        return suspendCancellableCoroutine { continuation ->
            sendRequestToLocalDevice(
                request,
                ip,
                stoke,
                LocalDeviceResponseListener(continuation),
                mNativeContextPointer
            )
        }
    }

    suspend fun submitLocalDeviceRequestWithCoap(
        request: String, ip: String, stoke: String, aesKey: String
    ): String {
        // Same shape as submitLocalDeviceRequest, but it also passes aesKey to the CoAP entry
        // point.
        return suspendCancellableCoroutine { continuation ->
            sendRequestToLocalDeviceWithCoap(
                request,
                ip,
                stoke,
                aesKey,
                LocalCoapResponseListener(continuation),
                mNativeContextPointer
            )
        }
    }

    private class LocalDeviceResponseListener(val continuation: CancellableContinuation<String>) :
        OnResponseListener<String> {
        override fun OnResponse(s: String) {
            continuation.resumeWith(Result.success(s))
        }
    }

    private class LocalCoapResponseListener(val continuation: CancellableContinuation<String>) :
        OnResponseListener<String> {
        override fun OnResponse(s: String) {
            continuation.resumeWith(Result.success(s))
        }
    }

    //---------------------------------------Stub methods by JNI-----------------------------------

    private external fun init(): Long

    //这里的销毁需要对native进行处理
    private external fun deInit(objectPointer: Long): Unit

    /**
     * The Kotlin name and parameter types of each external function set the JNI signature the
     * library has to provide, so renaming or retyping one breaks the binding.
     */
    private external fun getErrorMessageFromDomainNative(errorCode: Int, errorDomain: Int): String

    private external fun getErrorMessageNative(errorCode: Int): String

    //    外部传入的值有:
    //    1.设备的对外的请求的字符串
    //    2.发送过去的ip地址
    //    3.stok的值
    private external fun sendRequestToLocalDevice(
        request: String,
        ip: String,
        stoke: String,
        onResponseListener: OnResponseListener<String>?,
        objectPointer: Long
    ): Unit

    /**
     * Sends a CoAP request to the device.
     *
     * @param request    The request to send.
     * @param ip      The IP address of the device.
     * @param stoke      The stoke value.
     * @param aesKey    The AES key.
     * @param onResponseListener   The callback to receive the response.
     * @param objectPointer The object pointer.
     */
    private external fun sendRequestToLocalDeviceWithCoap(
        request: String,
        ip: String,
        stoke: String,
        aesKey: String,
        onResponseListener: OnResponseListener<String>?,
        objectPointer: Long
    ): Unit

    /**
     * 向服务器端发送请求消息。
     *
     * @param reqDst Service ID
     * @param request            请求包内容
     * @param reqHost            ReqHost.
     * @param callback  回调接口
     * @param pointer C指针
     */
    private external fun sendRequestWithSubUrl(
        reqDst: String,
        subUrl: String,
        method: String,
        isDeposit: Boolean,
        isShopBodyWithoutExtraInfo: Boolean,
        shareID: String?,
        request: String,
        reqHost: String?,
        callback: OnResponseListener<String>?,
        pointer: Long
    ): Int

    /**
     * These accept null, but the public wrappers above pass only non-null strings.
     */
    private external fun updateServiceUrl(serviceID: String?, url: String?, objectPointer: Long)

    private external fun setToken(token: String?, objectPointer: Long)

    private external fun setBizToken(bizToken: String?, objectPointer: Long)


    private external fun setClientInfo(clientInfoBean: ClientInfoBean, objectPointer: Long)

    //------------------------------------Basic Methods---------------------------------------


    /**
     * 根据错误码获取错误信息
     */
    @JvmOverloads
    fun getErrorMessage(errorCode: Int, errorDomain: Int? = null): String {

        // Checks run in order. Code 0 gives an empty string. A token-expired code gives the fixed
        // network-error text even when a domain is given. A non-null domain goes to the native
        // domain lookup. Otherwise the EC_ map is tried before the native table. So
        // getErrorMessage(-2) returns the map's timeout text, and getErrorMessage(-20651, 4) never
        // reaches native code.
        return if (errorCode == 0) {
            ""
        } else if (isTokenExpiredErrorCode(errorCode)) {
            "网络错误"
        } else if (errorDomain != null) {
            getErrorMessageFromDomainNative(errorCode, errorDomain)
        } else {
            // Only the ten EC_ codes are in the map; any other code, such as -40106, goes to
            // getErrorMessageNative.
            if (ERROR_CODE_IPC_EC_DEFINE_MAP[errorCode] != null) ERROR_CODE_IPC_EC_DEFINE_MAP[errorCode].toString() else getErrorMessageNative(
                errorCode
            )
        }

    }

    fun onResponseHandleFinish(error: Int, response: String) {
        // Both tokens are cleared even when no handler is set.
        if (isTokenExpiredErrorCode(error)) {
            setToken("")
            setBizToken("")
            tokenExpiredHandler?.invoke()
        }

        // This check is separate from the token check, so one reply can trigger both handlers.
        if (isDeviceSleepError(response)) {
            deviceSleepHandler?.run()
        }
    }

    private fun isTokenExpiredErrorCode(error: Int): Boolean {
        // Five codes count as expiry; -20571 and the EC_ codes do not.
        return error == ERROR_CODE_INVALID_TOKEN || error == ERROR_CODE_ACCOUNT_TOKEN_MISMATCH || error == ERROR_CODE_TOKEN_NOT_EXIST_OR_EXPIRED
                || error == ERROR_CODE_TOKEN_EXPIRED_OR_NOT_EXIST || error == ERROR_CODE_BIZTOKEN_EXPIRED_OR_NOT_EXIST
    }

    /**
     * 判断设备是否处于休眠状态
     *
     * @param result 设备返回命令结果
     * @return true 表示设备处于休眠状态
     */
    private fun isDeviceSleepError(result: String): Boolean {

        var response: DeviceResponse? = null

        try {
            val gson = GsonBuilder().create()
            // Malformed JSON is printed and counts as not asleep; a null parse result also gives
            // false.
            response = gson.fromJson(result, DeviceResponse::class.java)
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        }

        // True only when responseData is a JSON object whose error_code equals -69601. An array, a
        // missing error_code or -69603 all give false.
        return response?.result?.responseData?.run {
            isJsonObject && asJsonObject["error_code"]?.run {
                asInt == ERROR_CODE_DEVICE_SLEEP
            } ?: false
        } ?: false
    }

    //----------------------------------Error Code-------------------------------------------------

    const val EC_OK = 0 //成功
    /**
     * These are the keys of the map below, which getErrorMessage reads only when no domain is
     * given.
     */
    const val EC_GENERAL = -1 //网络错误
    const val EC_TIMEOUT = -2 //操作超时
    const val EC_BUSY = -3 //系统忙
    const val EC_DEVICE_NOT_FOUND = -6 //设备不存在
    const val EC_DEVICE_LIST_FULL = -7 //设备已经达到数量上限
    const val EC_DEVICE_EXISTED = -9 //已添加此设备，无需重复添加
    const val EC_NOT_SUPPORTED = -14 //设备版本过低
    const val EC_NET_ERROR = -15 //网络连接失败，请稍后再试
    const val EC_INSUFFICIENT_SPACE = -17 //存储空间不足
    const val EC_DEVICE_OFFLINE = -19 //设备已离线，请重新刷新设备列表
    //ErrorCode定义
    private val ERROR_CODE_IPC_EC_DEFINE_MAP =
        mapOf(
            EC_GENERAL to "网络错误",
            EC_TIMEOUT to "操作超时",
            EC_BUSY to "系统忙",
            EC_DEVICE_NOT_FOUND to "设备不存在",
            EC_DEVICE_LIST_FULL to "设备已经达到数量上限",
            EC_DEVICE_EXISTED to "已添加此设备，无需重复添加",
            EC_NOT_SUPPORTED to "设备版本过低",
            EC_NET_ERROR to "网络连接失败，请稍后再试",
            EC_INSUFFICIENT_SPACE to "存储空间不足",
            EC_DEVICE_OFFLINE to "设备已离线，请重新刷新设备列表"
        )

    private const val ERROR_CODE_INVALID_TOKEN = -20651
    private const val ERROR_CODE_ACCOUNT_TOKEN_MISMATCH = -20652
    private const val ERROR_CODE_TOKEN_NOT_EXIST_OR_EXPIRED = -20852
    private const val ERROR_CODE_DEVICE_OFFLINE = -20571
    const val ERROR_CODE_INVALID_REQUEST = -600002
    const val ERROR_CODE_INVINSTRUCT = -40106
    const val ERROR_CODE_TOUR_IS_EXIST = -40203

    private const val ERROR_CODE_TOKEN_EXPIRED_OR_NOT_EXIST = -81700
    private const val ERROR_CODE_BIZTOKEN_EXPIRED_OR_NOT_EXIST = -81701

    const val ERROR_CODE_DEVICE_WAKING_UP = -69603;
    /**
     * isDeviceSleepError matches only this value, and it reads it from the device's responseData
     * rather than from a cloud err.
     */
    const val ERROR_CODE_DEVICE_SLEEP = -69601;

    /**
     * Passing any non-null domain to getErrorMessage sends codes that are not token errors to the
     * native domain lookup.
     */
    const val SHOPPING_CLOUD_ERROR_DOMAIN = 4

    //电池式门铃干接点
    const val TYPE_BATTERY_DOORBELL_DRY = 11


    /**
     * Service IDs for serviceID; BASIC_CLOUD is the default in both submit functions.
     */
    const val BASIC_CLOUD = "service.cloud"
    const val MESSAGE_CLOUD = "service.messageCloud"
    const val SHOP_CLOUD = "service.shoppingCloud"
    const val MESSAGE_ALARM = "service.msgAlarmCloud"
    const val FIND_PWD_CLOUD = "service.findPwdCloud"
    const val BIZ_CLOUD = "service.bizCloud"

    const val BASIC_CLOUD_IPC_SERVICE_DOMAIN_TP = "https://n-service-ipc.cloud-one.example"
    const val BASIC_CLOUD_IPC_SERVICE_DOMAIN_ME = "https://names-ipc.cloud-two.example"
    const val BASIC_CLOUD_IPC_SERVICE_DOMAIN_FAST = "https://address-ipc.cloud-three.example"

    /**
     * Relative paths, each starting with a slash.
     */
    const val BASIC_CLOUD_IPC_SERVICE_SUB_URL = "/ipcservice/"
    const val MESSAGE_SUB_URL_V1 = "/api/v1"
    const val SHOP_PAID_SHARE_ORDER_SUB_URL = "/paidshare/order"
    const val SHOP_CLOUD_AI_ORDER_SUB_URL = "/assistant/order"
    const val SHOP_CLOUD_STORAGE_ORDER_SUB_URL = "/cloudstorage/order"
    const val SHOP_FLOW_CARD_ORDER_SUB_URL = "/flowCard/order"
    //shopCloud get third party link
    const val SHOP_DISCOVERY_SUB_URL = "/discovery/getThirdPartyShopLink"
    const val MESSAGE_ALARM_SUB_URL = "/msg-alarm/app"

    const val BASIC_CLOUD_DEVICE_GROUP_SUB_URL = "/biz/v1/"
    const val BASIC_CLOUD_DEVICE_GROUP_ACTION_POST = "post"
    const val BASIC_CLOUD_AUTH_SUB_URL = "/oauth2/api/"
    const val BASIC_CLOUD_AUTH_HOST = "https://n-oauth.cloud-one.example"
    const val FLOW_CARD_SUB_URL_FCMS_MANAGE = "/fcms/flowCardManage/v1/"

    const val BIZ_HUMAN_SUB_URL_V1 = "/tcss/human/v1/"
    const val BIZ_CLOUD_COLLECTION_SUB_URL_V1 = "/tcss/collection/v1/"
    const val BIZ_CLOUD_SPACE_SUB_URL_V1 = "/tcss/space/v1/"
    const val BIZ_CLOUD_SHARE_SERVICE_SUB_URL = "/tvss/service/v1/"
    const val BIZ_CLOUD_STORAGE_SERVICE_SUB_URL_V1 = "/tcss/service/v1/"
    const val BIZ_CLOUD_BASIC_SERVICE_SUB_URL = "/biz/basicService/v1/"
    /**
     * A service ID, not a path, even though it sits among the sub-URL constants.
     */
    const val BIZ_CLOUD_BASIC_SERVICE_ID = "ipc.appService"
    const val BIZ_CLOUD_CALL_RECORD_SUB_URL = "/biz/ring/v1/"
    const val BIZ_CLOUD_AI_SERVICE_SUB_URL_V1 = "/taas/service/v1/"
    const val BIZ_CLOUD_CUSTOM_VOICE_SUB_URL = "/biz/customVoice/v1/"
    const val BIZ_CLOUD_CUSTOM_VOICE_SUB_URL_V3 = "/biz/customVoice/v3/"
    const val BIZ_CLOUD_FACE_ALBUM_SUB_URL_VISITOR_V1 = "/tcss/visitor/v1/"
    const val BIZ_CLOUD_FACE_ALBUM_SUB_URL_FACE = "/tcss/face/v1/"
    const val BIZ_CLOUD_FACE_ALBUM_SUB_URL_VISITOR_V2 = "/tcss/visitor/v2/"
    const val BIZ_CLOUD_AI_MSG_SUB_URL_V1 = "/taas/msg/v1/"
    const val BIZ_PET_DETECT_SUB_URL_V1 = "/tcss/petDetect/v1/"
    const val BIZ_CLOUD_STORAGE_SERVICE_SUB_URL_V2 = "/tcss/service/v2/"
    const val BIZ_INDEX_SUB_URL_V1 = "/tcss/index/v1/"
    const val BIZ_RELAY_LOCATION_SUB_URL_V1 = "/biz/relayLocation/v1/"


}
