/*
 * Only the device id is required; channel number and push flag default to null.
 */
package com.jaltatia.tpnetworkutil.bean

data class CloudMsgPushOnOffReqBean(
    val deviceId: String,
    val channelNum: Int? = null,
    val isMsgPushOn: Boolean? = null,
)
