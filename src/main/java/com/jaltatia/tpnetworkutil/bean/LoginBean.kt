/*
 * Groups login credentials with a terminal UUID; only the user name is nullable.
 */
package com.jaltatia.tpnetworkutil.bean

data class LoginBean(
    val cloudUserName: String?,
    val cloudPassword: String,
    val appType: String,
    val terminalUUID: String
)
