/*
 * Carries one user name, which Gson serializes under the key cloudUserName.
 */
package com.jaltatia.tpnetworkutil.bean

import com.google.gson.annotations.SerializedName

data class LogoutBean(
    @SerializedName("cloudUserName")
    val userName: String
)
