/*
 * Connects the app's push layer to the Honor push SDK. Construction reads the app id from manifest
 * meta-data and initializes the SDK client only when that id is nonzero, the same test isEnabled
 * applies. registerPush asynchronously requests a token, which is handed to TPMsgDispatcher when
 * non-empty, and turns the notification center on; unregisterPush deletes the token. Apart from a
 * successful token, every SDK callback only logs its outcome, so failures never reach callers.
 */
package com.jaltatia.push.honor

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.hihonor.push.sdk.HonorPushCallback
import com.hihonor.push.sdk.HonorPushClient
import com.jaltatia.push.bean.BasePushCenter
import com.jaltatia.push.bean.TPMobilePhoneBrand
import com.jaltatia.push.bean.TPPushAppInfo
import com.jaltatia.push.bean.TPPushMsgInfo
import com.jaltatia.push.core.TPMsgDispatcher
import com.jaltatia.push.utils.TPMsgPushUtils

/**
 *=====================================================
 *
 *  <p>功能描述: 荣耀推送中心</p>
 *
 *=====================================================
 */

class HonorPushCenter(private val context: Context) : BasePushCenter() {

    /**
     * Nullable in type but always assigned in init.
     */
    private var appInfo: TPPushAppInfo?

    companion object {
        private val TAG: String = HonorPushCenter::class.java.simpleName

        /**
         * 判断终端是否支持荣耀推送
         * @param context Context
         * @return boolean
         */
        @JvmStatic
        fun isSupportPush(context: Context?): Boolean {
            // Lets callers check device support without an instance, and so without triggering SDK
            // initialization.
            return HonorPushClient.getInstance().checkSupportHonorPush(context)
        }
    }

    init {
        appInfo = TPPushAppInfo().apply {
            // The meta-data is read as an int and stored as text, so a zero result becomes "0",
            // which isEnabled treats as unconfigured.
            appId = TPMsgPushUtils.getIntMetaData(context, "com.hihonor.push.app_id").toString()
        }

        Log.d(TAG, "getAppId:${appInfo?.appId}, isEnabled():${isEnabled()}")
        if (isEnabled()) {
            HonorPushClient.getInstance().init(context, true)
        }
    }

    override fun isEnabled(): Boolean {
        val appId = appInfo?.appId
        // Example: meta-data 0 gives appId "0" and false; 104 gives "104" and true.
        return appId != null && appId != "0"
    }

    override fun name(): String {
        return TPMobilePhoneBrand.Honor.name
    }

    override fun registerPush() {
        // The base call runs first; turnOnOrOffPush(true) then also runs super.turnOnOrOffPush
        // before calling the SDK.
        super.registerPush()
        requestToken()
        turnOnOrOffPush(true)
    }

    /**
     * Register to obtain the push Token
     */
    private fun requestToken() {
        HonorPushClient.getInstance().getPushToken(object : HonorPushCallback<String?> {
            override fun onSuccess(token: String?) {
                Log.d(TAG, "get token:$token")
                // Null or empty tokens are dropped here; a later token can still arrive through
                // HonorPushReceiver.onNewToken.
                if (!TextUtils.isEmpty(token)) {
                    val msgInfo =
                        TPPushMsgInfo.Builder().setBrand(TPMobilePhoneBrand.Honor)
                            .setContent(token).build()
                    TPMsgDispatcher.onReceiveToken(context, msgInfo)
                }
            }

            override fun onFailure(errorCode: Int, errorString: String) {
                Log.d(TAG, "get token failed, errorCode: $errorCode, errorString: $errorString")
            }
        })
    }

    override fun turnOnOrOffPush(enable: Boolean) {
        super.turnOnOrOffPush(enable)
        // Both branches toggle the Honor notification center and only log the result.
        if (enable) {
            HonorPushClient.getInstance().turnOnNotificationCenter(object : HonorPushCallback<Void?> {
                override fun onSuccess(result: Void?) {
                    Log.d(TAG, "turnOnPush Complete")
                }

                override fun onFailure(errorCode: Int, errorString: String) {
                    Log.d(TAG, "turnOnPush failed, errorCode: $errorCode, errorString: $errorString")
                }
            })
        } else {
            HonorPushClient.getInstance().turnOffNotificationCenter(object : HonorPushCallback<Void?> {
                override fun onSuccess(result: Void?) {
                    Log.d(TAG, "turnOffPush Complete")
                }

                override fun onFailure(errorCode: Int, errorString: String) {
                    Log.d(TAG, "turnOffPush failed, errorCode: $errorCode, errorString: $errorString")
                }
            })
        }
    }

    override fun unregisterPush() {
        super.unregisterPush()
        // Only the token is deleted; the notification center is not turned off here.
        deleteToken()
    }

    /**
     * Deregister the obtained Push Token
     */
    private fun deleteToken() {
        HonorPushClient.getInstance().deletePushToken(object : HonorPushCallback<Void?> {
            override fun onSuccess(result: Void?) {
                Log.d(TAG, "deleteToken success.")
            }

            override fun onFailure(errorCode: Int, errorString: String) {
                Log.d(TAG, "delete token failed, errorCode: $errorCode, errorString: $errorString")
            }
        })
    }
}
