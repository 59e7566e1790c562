package com.jaltatia.tpnetworkutil.bean

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/**
 * Common cloud response data model.
 *
 * Used to cover most of the common cloud response data entities.
 *
 * For some exceptional cases, the bean must be created separately.
 * */
data class CloudResponseBean(
    /**
     * Indicates error code, required.
     * */
    @SerializedName(value = "error_code", alternate = ["errCode"])
    val err: Int,

    /**
     * Indicates error msg.
     *
     * MAY be null if error code is 0.
     * */
    val msg: String?,

    /**
     * Indicates the response results for current request.
     *
     * Could be various type of data according to actual request, in json format.
     *
     * Usually null if error code is not 0.
     * */
    val result: JsonElement?,

    /**
     * Indicates the fail list for current request.
     *
     * Could be various type of data according to actual request, in json format.
     *
     * Usually null if error code is not 0.
     * */
    @SerializedName("failList")
    val failList: JsonElement?
)
