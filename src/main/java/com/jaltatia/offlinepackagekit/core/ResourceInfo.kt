package com.jaltatia.offlinepackagekit.core

/**
 *=====================================================
 *
 *  <p>功能描述: 离线插件资源信息</p>
 *
 *=====================================================
 */

/**
 * Model used to carry information about resource
 */
data class ResourceInfo(
    val urlLocalPath: String,
    val mimeType: String
)
