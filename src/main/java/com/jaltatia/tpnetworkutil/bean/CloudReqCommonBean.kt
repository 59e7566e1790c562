package com.jaltatia.tpnetworkutil.bean

import com.google.gson.annotations.SerializedName

/**
 * Common cloud request bean.
 *
 * Used to cover most of the common cloud request entities.
 *
 * For other cases, the bean must be created separately.
 * */
data class CloudReqCommonBean<T>(
    /**
     * Specify interface method ID, required.
     * */
    @SerializedName("method")
    val methodID: String,

    /**
     * Specify interface params.
     * */
    @SerializedName("params")
    val params: T
)
