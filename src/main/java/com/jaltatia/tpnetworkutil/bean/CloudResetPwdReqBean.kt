/*
 * Carries password-reset fields; terminalUUID may be omitted and then defaults to null.
 */
package com.jaltatia.tpnetworkutil.bean

data class CloudResetPwdReqBean(
    val cloudUserName: String,
    val accountType: String,
    val cloudPassword: String,
    val veriCode: String,
    val terminalUUID: String? = null
)
