/*
 * Eight required fields, all strings except the Boolean terminal-binding flag; none has defaults,
 * so each must be supplied.
 */
package com.jaltatia.tpnetworkutil.bean

data class CloudRegisterBean(
    val cloudUserName: String,
    val accountType: String,
    val cloudPassword: String,
    val veriCode: String,
    val enableTerminalBind: Boolean,
    val appType: String,
    val terminalName: String,
    val terminalUUID: String,
)
