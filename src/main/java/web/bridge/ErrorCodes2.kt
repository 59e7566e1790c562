/*
 * Holds error constants: a map key, an unknown-error code stored as a string, and three integer
 * codes.
 */
package web.bridge

internal object ErrorCodes {

    internal const val errorCodeKey = "error_code"

    internal const val errorCodeUnknown = "-1006"
    internal const val errorCodeNone = 0

    internal const val errorCodeServerA = -601700
    internal const val errorCodeServerB = -601701
    internal const val errorCodeServerC = -601702

}
