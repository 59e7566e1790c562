/*
 * Declares one check per kind of input. Each takes the raw text and returns a non-null
 * SanityCheckResult, unlike TPEditTextValidator, whose validate may return null. A few checks take
 * a second argument that sets the rule for that call.
 */
package validation

import com.jaltatia.tool.sanitycheck.RobotNameType
import com.jaltatia.tool.sanitycheck.SanityCheckObject
import com.jaltatia.tool.sanitycheck.SanityCheckResult

/**
 * The input checks of the app (com.jaltatia.tool.sanitycheck.SanityCheckUtilImpl).
 */
interface SanityCheckUtil {
    /**
     * The rule comes from the given SanityCheckObject instead of being fixed by the method.
     */
    fun checkSanityObject(value: String, sanityCheckObject: SanityCheckObject): SanityCheckResult
    fun checkDeviceName1To32(value: String): SanityCheckResult
    fun checkAnyTypeName(value: String): SanityCheckResult
    fun checkDevicePassword6To32(value: String): SanityCheckResult
    fun checkDevicePassword6To12(value: String): SanityCheckResult
    fun checkDeviceName1To31(value: String): SanityCheckResult
    fun checkGroupName(value: String): SanityCheckResult
    fun checkVerificationCode(value: String): SanityCheckResult
    fun checkShortDeviceName(value: String): SanityCheckResult
    fun checkRobotName(value: String, type: RobotNameType): SanityCheckResult
    fun checkCloudPassword(value: String): SanityCheckResult
    /**
     * min and max come from the caller, so one method serves several bounds.
     */
    fun checkNewDevicePassword(value: String, min: Int, max: Int): SanityCheckResult
    fun checkName50(value: String): SanityCheckResult
    fun checkWifiName(value: String): SanityCheckResult
    fun checkWirelessPassword(value: String): SanityCheckResult
    fun checkNetMask(value: String): SanityCheckResult
    fun checkSecurityCode(value: String): SanityCheckResult
    fun checkAddress(value: String): SanityCheckResult
    fun checkDeviceNameMax32(value: String): SanityCheckResult
    fun checkSsid(value: String): SanityCheckResult
    fun checkDeviceNameAllowEmpty(value: String): SanityCheckResult
    fun checkDescription(value: String): SanityCheckResult
    fun checkDnsServer(value: String): SanityCheckResult
    fun checkEmailOrPhone(value: String): SanityCheckResult
    /**
     * Takes brand alongside the text as a second String; keep the order value, then brand.
     */
    fun checkEmailOrPhoneWithBrand(value: String, brand: String): SanityCheckResult
    fun checkIpAddress(value: String): SanityCheckResult
    fun checkGateway(value: String): SanityCheckResult
    fun checkPort(value: String): SanityCheckResult
    fun checkTelephone(value: String): SanityCheckResult
    fun checkPercentage(value: String): SanityCheckResult
    fun checkBankAccount(value: String): SanityCheckResult
    fun checkTaxId(value: String): SanityCheckResult
    /**
     * The confirmation comes first and the new password second. Both are Strings, so swapped
     * arguments still compile.
     */
    fun checkPasswordConfirm(newAffirmPwd: String, newPwd: String): SanityCheckResult
    fun checkMobile(value: String): SanityCheckResult
    /**
     * value stays a String here, so text that is not a number reaches the check as typed.
     */
    fun checkIntegerInRange(value: String, min: Int, max: Int): SanityCheckResult
}
