/*
 * Wraps an optional list of IP entries; omitting it yields null, not empty.
 */
package com.jaltatia.tpnetworkutil.bean

data class CloudIPInfoListBean(
    val ipInfoList:List<CloudIPInfoBean>? = null
)
