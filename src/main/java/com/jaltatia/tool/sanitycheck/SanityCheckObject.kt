/*
 * Mutable holder pairing an InputStringType ordinal with min and max bounds.
 */
package com.jaltatia.tool.sanitycheck

data class SanityCheckObject(
    var subType: Int = InputStringType.ANY_TYPE_STRING.ordinal,
    var iMin: Int = 0,
    var iMax: Int = 0
) {
}
