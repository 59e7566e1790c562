/*
 * Pairs integer verifyType and messageType values with a non-null terminal UUID.
 */
package com.jaltatia.tpnetworkutil.bean

data class SecurityVeriCodeReqBean(val verifyType: Int, val terminalUUID: String, val messageType: Int)
