/*
 * Data class wrapping one String, bizServiceId; equality compares that value alone.
 */
package com.jaltatia.tpnetworkutil.bean

data class CloudBizTokenReqBean(val bizServiceId: String)
