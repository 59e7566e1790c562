/*
 * Request body naming a device to unbind and the cloud user name.
 */
package com.jaltatia.tpnetworkutil.bean

data class UnbindDevReqBean(
    val deviceId: String,
    val cloudUserName: String,
)
