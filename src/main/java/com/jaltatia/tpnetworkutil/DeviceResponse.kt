/*
 * Gson maps the JSON key error_code to errorCode, and result may be null.
 */
package com.jaltatia.tpnetworkutil

import com.google.gson.annotations.SerializedName

data class DeviceResponse(@SerializedName("error_code") val errorCode: Int, val result: DevResult?)
