package com.jaltatia.tpdatastatistics.bean

/**
 * What the app tells the statistics engine about itself when it starts it (DataRecordUtils.start).
 */
data class TPSourceInfo(
    val appPackage: String,
    val appVersion: String,
    val platform: String,
    val osVersion: String,
    val model: String
)
