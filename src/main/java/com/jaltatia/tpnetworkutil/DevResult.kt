/*
 * Holds the JSON a device sends back, which may be null, as one value.
 */
package com.jaltatia.tpnetworkutil

import com.google.gson.JsonElement

/**
 * 设备返回的结果
 * @param responseData 返回的json结果
 */
data class DevResult(val responseData: JsonElement?) {
	override fun toString(): String = "DevResultRes(responseData=$responseData)"
}
