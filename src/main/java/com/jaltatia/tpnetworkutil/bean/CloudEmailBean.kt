/*
 * Data class wrapping one String, email; equals and hashCode derive from it.
 */
package com.jaltatia.tpnetworkutil.bean

data class CloudEmailBean(val email: String)
