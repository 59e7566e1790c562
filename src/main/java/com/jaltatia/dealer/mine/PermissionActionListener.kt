/*
 * Receives PermissionAdapter's taps on a row's settings item or explanation link.
 */
package com.jaltatia.dealer.mine

interface PermissionActionListener {
    fun onSettingClicked()
    fun onExplainClicked(position: Int)
}
