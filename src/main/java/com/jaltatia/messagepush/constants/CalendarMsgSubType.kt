/*
 * Lists calendar push message subtypes, each carrying an integer code, with 0 reserved for
 * UNKNOWN.
 */
package com.jaltatia.messagepush.constants

/**
 *=====================================================
 *
 *  <p>功能描述: 日历推送消息子类型</p>
 *
 *=====================================================
 */

enum class CalendarMsgSubType(val value: Int) {
    UNKNOWN(0),
    NEW_PRODUCT_CONFERENCE(1),
    NEW_PRODUCT_ON_SALE(2),
    NEW_PRODUCT_PREVIEW(3),
    CUSTOM_SCHEDULE(4);
}
