/*
 * Holds three Strings; expireIn is typed as a String rather than a number.
 */
package com.jaltatia.tpnetworkutil.bean

data class CloudBizTokenResponseBean(val bizToken: String, val expireIn: String, val url: String)
