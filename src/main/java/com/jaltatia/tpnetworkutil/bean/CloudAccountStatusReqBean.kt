/*
 * Data class wrapping a single String, cloudUserName, with value-based equals and copy.
 */
package com.jaltatia.tpnetworkutil.bean

data class CloudAccountStatusReqBean(val cloudUserName: String)
