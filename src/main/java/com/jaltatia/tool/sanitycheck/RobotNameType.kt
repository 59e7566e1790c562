/*
 * Two-value enum tagging a name as MAP or AREA.
 */
package com.jaltatia.tool.sanitycheck

enum class RobotNameType {
    MAP, AREA;
}
