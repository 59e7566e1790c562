/*
 * Holds three required non-null strings: an account name, a QR code URL and a head image URL.
 */
package com.jaltatia.tpnetworkutil.bean

data class GetPublicAccountInfoResBean(
    val publicAccountName: String,
    val publicAccountQrcodeUrl: String,
    val publicAccountHeadImgUrl: String
)
