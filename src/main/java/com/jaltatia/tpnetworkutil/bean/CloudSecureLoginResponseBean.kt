/*
 * Holds a non-null token, with email and mobile that may be null.
 */
package com.jaltatia.tpnetworkutil.bean

data class CloudSecureLoginResponseBean(
    val token: String,
    val email: String?,
    val mobile: String?
)
