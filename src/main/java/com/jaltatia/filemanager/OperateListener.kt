/*
 * Callback contract with hooks for an operation's start, its success and its failure.
 */
package com.jaltatia.filemanager

interface OperateListener {
    fun onOperateStart()
    fun onOperateSuccess()
    fun onOperateFail()
}
