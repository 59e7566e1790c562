package com.jaltatia.base.constant

/**
 * The upgrade level of a released version, as the update server sends it in "upgradeLevel".
 * FORCE leaves only "upgrade now"; NORMAL and UNDEFINED may be put off.
 */
enum class AppUpgradeLevel(val value: Int) {
    UNDEFINED(0),
    NORMAL(1),
    FORCE(2)
}
