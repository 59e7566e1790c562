/*
 * Names and numbers X5Installer uses to find and install the bundled core.
 */
package app.util2

object Constants {
    object X5 {
        const val X5_CORE_DIR = "X5_Core"
        const val TBS_SUFFIX = ".tbs"
        const val TBS_CORE_VERSION = 46279
        const val MAX_SDK_INT = 33
    }
}
