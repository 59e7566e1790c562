/*
 * Read-only data class grouping an Int verifyType with two String fields.
 */
package com.jaltatia.tpnetworkutil.bean

data class CheckSecurityVeriCodeReqBean(val verifyType: Int, val terminalUUID: String, val veriCode: String)
