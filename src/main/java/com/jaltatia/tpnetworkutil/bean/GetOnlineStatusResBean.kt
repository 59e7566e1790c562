/*
 * Holds online as an Int that defaults to 0 when it is not passed to the constructor.
 */
package com.jaltatia.tpnetworkutil.bean

data class GetOnlineStatusResBean(val online: Int = 0)
