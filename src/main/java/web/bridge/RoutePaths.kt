/*
 * Lists route path strings, each made of a slash and a group segment followed by a page segment.
 */
package web.bridge

/**
 * Const values are inlined at compile time into each use site.
 */
internal object RoutePaths {

    /*web壳路由路径*/
    internal const val appWebViewRoute = "/app/appWebView"

    /*主界面路由路径*/
    internal const val homePageRoute = "/app/homePage"
    internal const val snCodeScanRoute = "/app/snCodeScan"

    /**
     * This is the only route here under "/base/" rather than "/app/".
     */
    internal const val readWebContentRoute = "/base/readWebContent"

    internal const val systemPermissionRoute = "/app/systemPermission"
    internal const val mineAboutRoute = "/app/mineAbout"
    internal const val mineShareRoute = "/app/mineShare"
    internal const val userAgreementRoute = "/app/userAgreement"
    internal const val privacyPolicyRoute = "/app/privacyPolicy"

    internal const val mobileOfficeRoute = "/app/mobileOffice"

}
