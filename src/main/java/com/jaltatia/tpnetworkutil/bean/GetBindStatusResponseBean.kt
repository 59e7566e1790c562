/*
 * Only isAuth is required; unionId, isFollower and isPushOn are nullable and default to null when
 * not supplied.
 */
package com.jaltatia.tpnetworkutil.bean

data class GetBindStatusResponseBean(
    val isAuth: Boolean,
    val unionId: String? = null,
    val isFollower: Boolean? = null,
    val isPushOn: Boolean? = null
)
