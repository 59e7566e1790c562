/*
 * Pairs a required verification code with an email and mobile that may be null.
 */
package com.jaltatia.tpnetworkutil.bean

data class CloudVeriCodeCheckBean(
    val email: String?,
    val mobile: String?,
    val veriCode: String
)
