/*
 * Holds an integer verifyType and a non-null terminal UUID, with no messageType.
 */
package com.jaltatia.tpnetworkutil.bean

data class SecurityVeriStatusReqBean(val verifyType: Int, val terminalUUID: String)
