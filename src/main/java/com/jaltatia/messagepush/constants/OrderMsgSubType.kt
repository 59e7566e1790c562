/*
 * Lists order push message subtypes with integer codes from 0 for UNKNOWN to 9, declared in order
 * so each ordinal equals its value.
 */
package com.jaltatia.messagepush.constants

/**
 *=====================================================
 *
 *  <p>功能描述: 订单推送消息子类型</p>
 *
 *=====================================================
 */

enum class OrderMsgSubType(val value: Int) {
    UNKNOWN(0),
    PRODUCT_NUM_MODIFIED(1),
    ORDER_CANCELED(2),
    ORDER_TO_BE_CONFIRMED(3),
    PRODUCT_DETAIL_MODIFIED(4),
    BORROWED_NOT_GIVEBACK(5),
    SPECIALIST_ORDER(6),
    ASSIST_ORDER(7),
    RECEIVED_SHARED_ORDER(8),
    COOPERATIVE_ORDER_CANCELED(9);
}
