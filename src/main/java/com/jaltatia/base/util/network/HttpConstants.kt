/*
 * Shared HTTP constants: the octet-stream subtype and the UTF-8 charset.
 */
package com.jaltatia.base.util.network

import java.nio.charset.Charset

const val octetStreamType = "octet-stream"
val utf8Charset: Charset = Charset.forName("UTF-8")
