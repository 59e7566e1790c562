/*
 * Holds a veriCode, device ID, new cloud user name and local credentials, all non-null.
 */
package com.jaltatia.tpnetworkutil.bean

data class TransferDeviceReqBean(
    val veriCode: String,
    val deviceId: String,
    val newCloudUserName: String,
    val localUserName: String,
    val localPassword: String
)
