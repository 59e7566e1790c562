/*
 * Single-field value holder carrying just a deviceId string, with data-class equals, hashCode and
 * copy.
 */
package com.jaltatia.tpnetworkutil.bean

data class GetOnlineStatusReqBean(val deviceId: String)
