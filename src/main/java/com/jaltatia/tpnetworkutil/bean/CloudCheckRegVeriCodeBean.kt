/*
 * Data class pairing two Strings, cloudUserName and veriCode, compared by value.
 */
package com.jaltatia.tpnetworkutil.bean

data class CloudCheckRegVeriCodeBean(val cloudUserName: String, val veriCode: String)
