/*
 * Request body turning push on or off for a device, with a nullable channel.
 */
package com.jaltatia.tpnetworkutil.bean

data class UpdatePushOnOffReqBean(
    val deviceId: String,
    val channelId: Int?,
    val unionId: String,
    val isPushOn: Boolean,
)
