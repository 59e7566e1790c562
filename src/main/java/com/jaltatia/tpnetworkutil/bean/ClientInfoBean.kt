/*
 * Groups seven String fields that all default to empty; only netType can be reassigned after
 * construction.
 */
package com.jaltatia.tpnetworkutil.bean

data class ClientInfoBean(
    val appType: String = "",
    val terminalId: String = "",
    val ospf: String = "",
    val appVersion: String = "",
    var netType: String = "",
    val locale: String = "",
    val model: String = ""
)
