/*
 * Holds a mutable ArrayList of Strings; copy() shares that same list rather than cloning it.
 */
package com.jaltatia.tpnetworkutil.bean

import java.util.ArrayList

data class CloudGetIPInfoBean(val ipList: ArrayList<String>)
