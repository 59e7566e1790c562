package com.jaltatia.tpdatastatistics.annotation

/**
 * The statistics name of a page (an Activity or Fragment class), read by DataRecordUtils.getPageName.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class PageRecord(val name: String)
