/*
 * Carries a cloud username and verification code for a password-reset check.
 */
package com.jaltatia.tpnetworkutil.bean

data class CloudResetPwdCheckVeriCodeReqBean(
    val cloudUserName: String,
    val veriCode: String
)
