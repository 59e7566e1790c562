/*
 * Four required strings: user name, account type, app type and terminal UUID.
 */
package com.jaltatia.tpnetworkutil.bean

data class CloudRegVeriCodeReqBean(
    val cloudUserName: String,
    val accountType: String,
    val appType: String,
    val terminalUUID: String,
)
