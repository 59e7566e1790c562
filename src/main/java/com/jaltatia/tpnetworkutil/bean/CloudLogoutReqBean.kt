/*
 * Request holder whose single required field is the cloud user name.
 */
package com.jaltatia.tpnetworkutil.bean

data class CloudLogoutReqBean(
    val cloudUserName: String,
)
