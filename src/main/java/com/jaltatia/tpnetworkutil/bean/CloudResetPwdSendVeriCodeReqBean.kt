/*
 * Carries four required strings for requesting a password-reset verification code.
 */
package com.jaltatia.tpnetworkutil.bean

data class CloudResetPwdSendVeriCodeReqBean(
    val cloudUserName: String,
    val accountType: String,
    val appType: String,
    val terminalUUID: String
)
