/*
 * Bundles cloud credentials, app type, type, terminal UUID, name, bind code and a token, with
 * every field nullable.
 */
package com.jaltatia.tpnetworkutil.bean

data class SecureLoginBean(
    val cloudUserName: String?,
    val cloudPassword: String?,
    val appType: String?,
    val type: String?,
    val terminalUUID: String?,
    val terminalBindCode: String?,
    val token: String?,
    val terminalName: String?
)
