/*
 * Immutable value pairing an IP address string with a location string.
 */
package com.jaltatia.tpnetworkutil.bean

data class CloudIPInfoBean(
    val ip:String,
    val location:String
)
