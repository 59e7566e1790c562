/*
 * One permission row: title, explanation text, and adapter-read mutable state.
 */
package com.jaltatia.dealer.mine

class PermissionBean(
    val title: String,
    val subTitle: String,
    var enable: Boolean = false,
    var stateConfirmed: Boolean = false
)
