/*
 * Value holder tying a deviceId and nullable channelId to a unionId; nickname and headImgUrl
 * default to null when omitted.
 */
package com.jaltatia.tpnetworkutil.bean

data class CommonWechatReqBean(
    val deviceId: String,
    val channelId: Int?,
    val unionId: String,
    val nickname: String? = null,
    val headImgUrl: String? = null
)
