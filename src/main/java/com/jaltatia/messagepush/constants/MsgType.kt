/*
 * Lists push message types, each pairing a string label with an integer code; UNKNOWN holds 0.
 */
package com.jaltatia.messagepush.constants

/**
 *=====================================================
 *
 *  <p>功能描述: 消息类型</p>
 *
 *=====================================================
 */

enum class MsgType(val label: String, val value: Int) {
    UNKNOWN("unknownMsg", 0),
    ORDER("orderMsg", 1),
    CALENDAR("calendarMsg", 2);
}
