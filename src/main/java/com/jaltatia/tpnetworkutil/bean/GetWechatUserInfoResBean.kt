/*
 * Holds a required nickname and headImgUrl, both non-null strings with no default values.
 */
package com.jaltatia.tpnetworkutil.bean

data class GetWechatUserInfoResBean(val nickname: String, val headImgUrl: String)
