package com.jaltatia.tpnetworkutil.bean

import com.google.gson.annotations.SerializedName
import com.jaltatia.tpnetworkutil.TPNetworkContext

/**
 * The error_code of a reply body, read to tell whether the device is asleep.
 */
class CloudErrorCodeBean(@SerializedName("error_code") val errorCode: Int) {
    val isDeviceSleepErrorCode: Boolean
        get() = errorCode == TPNetworkContext.ERROR_CODE_DEVICE_SLEEP
}
