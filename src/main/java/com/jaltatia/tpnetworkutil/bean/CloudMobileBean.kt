/*
 * Immutable holder for one required mobile string, with data-class equality and copy.
 */
package com.jaltatia.tpnetworkutil.bean

data class CloudMobileBean(
    val mobile: String,
)
