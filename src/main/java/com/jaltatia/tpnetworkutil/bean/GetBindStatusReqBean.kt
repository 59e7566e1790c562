/*
 * Value holder for a deviceId with a nullable channelId, compared by value through data-class
 * equality.
 */
package com.jaltatia.tpnetworkutil.bean

data class GetBindStatusReqBean(val deviceId: String, val channelId: Int?)
