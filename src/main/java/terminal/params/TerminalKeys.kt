/*
 * String keys for terminal information: request parameter names, header-style names, and two
 * relative paths, one for uploading terminal info and one for a calendar page.
 */
package terminal.params

object TerminalKeys {
    const val os = "os"
    const val supportBadge = "supportBadge"
    const val supportMsg = "supportMsg"
    const val supportDevType = "supportDevType"
    const val packageName = "packageName"
    const val versionCode = "versionCode"
    const val isFirstConnect = "isFirstConnect"
    const val termId = "termId"
    const val appId = "appId"
    const val support = "support"
    const val token = "token"
    const val channel = "channel"
    const val ospf = "ospf"
    const val appVer = "appVer"
    const val netType = "netType"
    const val locale = "locale"
    const val model = "model"
    const val appType = "appType"
    /**
     * Unlike the camelCase parameter keys, these three use hyphenated names in header style.
     */
    const val terminalUuid = "Terminal-UUID"
    const val extraInfo = "X-ExtraInfo"
    const val authorization = "X-Authorization"
    const val uploadTerminalInfoPath = "partner/uploadAppTerminalInfo"
    const val calendarPagePath = "pages/calendar"
}
