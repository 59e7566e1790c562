/*
 * Holds what is known about one bridged method: its path, group, call mode, name, owning class and
 * whether it is static.
 */
package app.bridge

import com.jaltatia.tsbridge.annotation.MethodType

data class BridgeMeta(
    var path: String = "",
    var group: String = "",
    var methodType: com.jaltatia.tsbridge.annotation.MethodType = MethodType.SYNC,
    var methodName: String = "",
    val classDestination: Class<*>? = null,
    val isStatic: Boolean = false
) {
    companion object {
        @JvmStatic
        fun create(
            path: String,
            group: String,
            methodType: MethodType,
            methodName: String,
            destination: Class<*>?,
            isStatic: Boolean
        ): BridgeMeta {
            return BridgeMeta(path, group, methodType, methodName, destination, isStatic)
        }
    }
}
