/*
 * Request body giving a terminal, found by UUID, a new name.
 */
package com.jaltatia.tpnetworkutil.bean

data class UpdateTerminalNameReqBean(
    val terminalUUID: String,
    val terminalName: String,
)
