/*
 * Wraps a list of strings in a single field named terminalList.
 */
package com.jaltatia.tpnetworkutil.bean

data class RemoveTerminalListReqBean(val terminalList: List<String>)
