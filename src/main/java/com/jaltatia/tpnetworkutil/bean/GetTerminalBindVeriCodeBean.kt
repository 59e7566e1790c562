/*
 * Bundles cloudUserName, cloudPassword, appType and terminalUUID as four required non-null strings
 * with no defaults.
 */
package com.jaltatia.tpnetworkutil.bean

data class GetTerminalBindVeriCodeBean(
    val cloudUserName: String,
    val cloudPassword: String,
    val appType: String,
    val terminalUUID: String
)
