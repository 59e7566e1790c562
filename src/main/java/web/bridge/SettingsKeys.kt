/*
 * Names settings keys as string constants.
 */
package web.bridge

internal object SettingsKeys {

    /**
     * Several values differ from their constant names (isX5CoreInstall, hasAgreeUserAgreement,
     * hasPostTerminalInfo), and the value is what serves as the key.
     */
    internal const val isX5CoreInstalled = "isX5CoreInstall"
    internal const val hasAgreedUserAgreement = "hasAgreeUserAgreement"
    internal const val privacyAgreementUrl = "privacyAgreementUrl"
    internal const val userAgreementUrl = "userAgreementUrl"
    internal const val privacyAgreementVersion = "privacyAgreementVersion"
    internal const val userAgreementVersion = "userAgreementVersion"
    internal const val uuid = "uuid"
    internal const val hasPostedTerminalInfo = "hasPostTerminalInfo"
    internal const val isUserLogin = "isUserLogin"
    /**
     * Has the same value as WebBridgeKeys.userNameKey.
     */
    internal const val settingsUserName = "userName"

}
