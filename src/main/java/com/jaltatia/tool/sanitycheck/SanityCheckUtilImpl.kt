/*
 * Validates user-entered strings such as names, passwords, codes, network addresses, phone numbers
 * and numeric fields, and returns a SanityCheckResult where code 0 means the input passed. Many
 * checks build a SanityCheckObject from an InputStringType ordinal plus a min and max bound and
 * send it through checkSanityObject to a native routine. Some of those then replace errorMsg with
 * a message picked from the returned errorCode. The IP, port, phone, bank account, tax ID,
 * percentage and integer checks run entirely in Kotlin through private predicates, then test for
 * empty input to choose between an "enter a value" message and a "wrong value" message. The
 * singleton keeps no mutable state, and its initializer loads the native libraries before any
 * external function can run.
 */
package com.jaltatia.tool.sanitycheck

import java.util.Locale
import java.util.regex.Pattern
import validation.SanityCheckUtil

/**
 * Singleton implementation of SanityCheckUtil, so every caller shares the one initialized native
 * binding.
 */
object SanityCheckUtilImpl: SanityCheckUtil {
    /**
     * Runs once, on first access to the object, so both libraries are in place before any native
     * check is called. The shared C++ runtime is loaded first.
     */
    init {
        System.loadLibrary("c++_shared")
        System.loadLibrary("sanitycheck")
    }

    /**
     * The length bounds and the input type travel inside sanityCheckObject. The whole result, both
     * code and message, comes back from native code.
     */
    private external fun sanityCheckExNative(value: String, sanityCheckObject: SanityCheckObject): SanityCheckResult

    /**
     * Receives the RobotNameType ordinal, so reordering that enum changes the integer the native
     * side sees.
     */
    private external fun sanityCheckRobotNameNative(value: String, type: Int): SanityCheckResult

    private external fun sanityCheckNetMaskNative(value: String): SanityCheckResult

    /**
     * Common path for all object-based checks. Each caller passes an InputStringType ordinal, so
     * reordering that enum silently changes which rule the native side applies.
     */
    override fun checkSanityObject(value: String, sanityCheckObject: SanityCheckObject): SanityCheckResult {
        return sanityCheckExNative(value, sanityCheckObject)
    }

    /**
     * Shared by checkDeviceName1To32, checkShortDeviceName and checkDeviceNameMax32, which differ
     * only in their bounds.
     */
    private fun checkDeviceNameRange(value: String, min: Int, max: Int): SanityCheckResult {
        return checkSanityObject(value, SanityCheckObject(InputStringType.DEVICE_NAME.ordinal, min, max))
    }

    override fun checkDeviceName1To32(value: String): SanityCheckResult {
        return checkDeviceNameRange(value, 1, 32)
    }

    override fun checkAnyTypeName(value: String): SanityCheckResult {
        return checkSanityObject(value, SanityCheckObject(InputStringType.ANY_TYPE_NAME.ordinal, 1, 63))
    }

    override fun checkDevicePassword6To32(value: String): SanityCheckResult {
        return checkSanityObject(value, SanityCheckObject(InputStringType.DEVICE_PASSWORD.ordinal, 6, 32))
    }

    override fun checkDevicePassword6To12(value: String): SanityCheckResult {
        return checkSanityObject(value, SanityCheckObject(InputStringType.DEVICE_PASSWORD.ordinal, 6, 12))
    }

    /**
     * Uses the same device-name type as checkDeviceNameRange but builds the object inline, with an
     * upper bound of 31.
     */
    override fun checkDeviceName1To31(value: String): SanityCheckResult {
        return checkSanityObject(value, SanityCheckObject(InputStringType.DEVICE_NAME.ordinal, 1, 31))
    }

    override fun checkGroupName(value: String): SanityCheckResult {
        return checkSanityObject(value, SanityCheckObject(InputStringType.GROUP_NAME.ordinal, 1, 32))
    }

    override fun checkVerificationCode(value: String): SanityCheckResult {
        // Equal min and max of 6 ask for an exact length.
        return checkSanityObject(value, SanityCheckObject(InputStringType.VERIFICATION_CODE.ordinal, 6, 6))
    }

    override fun checkShortDeviceName(value: String): SanityCheckResult {
        return checkDeviceNameRange(value, 1, 21)
    }

    override fun checkRobotName(value: String, type: RobotNameType): SanityCheckResult {
        return sanityCheckRobotNameNative(value, type.ordinal)
    }

    override fun checkCloudPassword(value: String): SanityCheckResult {
        return checkSanityObject(value, SanityCheckObject(InputStringType.CLOUD_PASSWORD.ordinal, 8, 64))
    }

    override fun checkNewDevicePassword(value: String, min: Int, max: Int): SanityCheckResult {
        return checkSanityObject(value, SanityCheckObject(InputStringType.DEVICE_NEW_PASSWORD.ordinal, min, max))
    }

    override fun checkName50(value: String): SanityCheckResult {
        // Reuses the SSID input type, with bounds widened to 1..50.
        val result = checkSanityObject(value, SanityCheckObject(InputStringType.SSID.ordinal, 1, 50))
        // Replaces whatever message native code returned. Any code not mapped below, including 0,
        // leaves an empty errorMsg.
        result.errorMsg = getNameErrorMsg(result.errorCode)
        return result
    }

    /**
     * Maps only -8, -7 and -4; every other code yields an empty string.
     */
    private fun getNameErrorMsg(error: Int): String {
        return when (error) {
            -8 -> "名称不能全是空格"
            -7 -> "请输入姓名"
            -4 -> "最多输入50个字符，一个中文字符算3个字符"
            else -> ""
        }
    }

    /**
     * Checked in Kotlin rather than natively. Empty input is tested before width, so it gets the
     * "enter a name" message.
     */
    override fun checkWifiName(value: String): SanityCheckResult {
        return if (value.isEmpty()) {
            SanityCheckResult(-1, "请输入Wi-Fi名称")
        } else if (getDisplayWidth(value) > 32) {
            SanityCheckResult(-1, "最多输入32个字符，1个中文字符算3个字符")
        } else {
            SanityCheckResult(0, "")
        }
    }

    /**
     * Weighted length: "ab中" gives 1 + 1 + 3 = 5, so at most 10 such wide characters fit the 32
     * limit.
     */
    private fun getDisplayWidth(value: String): Int {
        var length = 0
        for (i in 0 until value.toCharArray().size) {
            val c = value.toCharArray()[i]
            // Any UTF-16 unit whose code lies in 0x391..0xFFE5 counts as 3; every other unit
            // counts as 1.
            if (c.code in 0x391..0xFFE5) {//中文字符
                length += 3
            } else {//英文字符
                length++
            }
        }
        return length
    }

    override fun checkWirelessPassword(value: String): SanityCheckResult {
        // Length bounds are 8 to 63, and errorMsg is then rebuilt from the code.
        val result = checkSanityObject(value, SanityCheckObject(InputStringType.WIRELESS_PASSWORD.ordinal, 8, 63))
        result.errorMsg = getPasswordErrorMsg(result.errorCode)
        return result
    }

    /**
     * Covers both negative error codes and the positive codes handled below.
     */
    private fun getPasswordErrorMsg(error: Int): String {
        return when (error) {
            -7 -> "请输入密码"
            -4 -> "最多输入63个字符，1个中文字符算3个字符"
            -3 -> "长度不足，请输入8-63位字符"
            -2 -> "输入的密码包含非法字符"
            // Codes 3, 4 and 5 map to strength labels rather than errors, ordered strong, medium,
            // weak.
            3 -> "密码强度：强"
            4 -> "密码强度：中"
            5 -> "密码强度：弱"
            else -> ""
        }
    }

    override fun checkNetMask(value: String): SanityCheckResult {
        // The netmask check takes no bounds object; the native routine decides everything.
        return sanityCheckNetMaskNative(value)
    }

    override fun checkSecurityCode(value: String): SanityCheckResult {
        // Min and max of 9 require exactly nine characters.
        val result = checkSanityObject(value, SanityCheckObject(InputStringType.SECURITY_CODE.ordinal, 9, 9))
        result.errorMsg = getSecurityCodeErrorMsg(result.errorCode)
        return result
    }

    private fun getSecurityCodeErrorMsg(error: Int): String {
        return when (error) {
            -7 -> "请输入A开头的9位安全码/密码恢复串"
            -8, -6, -5, -4, -3, -2 -> "安全码/密码恢复串格式错误"
            else -> ""
        }
    }

    override fun checkAddress(value: String): SanityCheckResult {
        // Uses the SSID type again, here with an upper bound of 120.
        val result = checkSanityObject(value, SanityCheckObject(InputStringType.SSID.ordinal, 1, 120))
        result.errorMsg = getAddressErrorMsg(result.errorCode)
        return result
    }

    private fun getAddressErrorMsg(error: Int): String {
        return when (error) {
            -7 -> "请输入地址"
            -8 -> "地址不能全是空格"
            -4 -> "最多输入120个字符，一个中文字符算3个字符"
            -2 -> "输入的地址包含非法字符"
            else -> ""
        }
    }

    override fun checkDeviceNameMax32(value: String): SanityCheckResult {
        // A lower bound of 0 passes zero as the minimum, unlike the 1-based device-name checks.
        return checkDeviceNameRange(value, 0, 32)
    }

    override fun checkSsid(value: String): SanityCheckResult {
        return checkSanityObject(value, SanityCheckObject(InputStringType.SSID.ordinal, 1, 32))
    }

    override fun checkDeviceNameAllowEmpty(value: String): SanityCheckResult {
        // Same type and bounds as checkDeviceNameMax32, but built directly rather than through
        // checkDeviceNameRange.
        return checkSanityObject(value, SanityCheckObject(InputStringType.DEVICE_NAME.ordinal, 0, 32))
    }

    override fun checkDescription(value: String): SanityCheckResult {
        // Allows length 0 up to 50. Only the over-length code -4 gets a message.
        val result = checkSanityObject(value, SanityCheckObject(InputStringType.ANY_TYPE_STRING.ordinal, 0, 50))
        result.errorMsg = getDescriptionErrorMsg(result.errorCode)
        return result
    }

    private fun getDescriptionErrorMsg(errorCode: Int): String {
        return when (errorCode) {
            -4 -> "最多输入50个字符，一个中文字符算3个字符"
            else -> ""
        }
    }

    /**
     * Valid means matching isValidIpAddress. Empty input fails the pattern and then gets the
     * "enter DNS" message.
     */
    override fun checkDnsServer(value: String): SanityCheckResult {
        val isIpAddress = isValidIpAddress(value)
        return if (isIpAddress) {
            SanityCheckResult(0, "")
        } else {
            if (value.isEmpty()) {
                SanityCheckResult(-1, "请输入DNS")
            } else {
                SanityCheckResult(-1, "DNS错误")
            }
        }
    }

    override fun checkEmailOrPhone(value: String): SanityCheckResult {
        return checkSanityObject(value, SanityCheckObject(InputStringType.EMAIL_OR_PHONE.ordinal, 1, 64))
    }

    /**
     * Same native check as checkEmailOrPhone, with messages that insert the brand name.
     */
    override fun checkEmailOrPhoneWithBrand(value: String, brand: String): SanityCheckResult {
        val result = checkSanityObject(value, SanityCheckObject(InputStringType.EMAIL_OR_PHONE.ordinal, 1, 64))
        result.errorMsg = getBrandIdErrorMsg(result.errorCode, brand)
        return result
    }

    /**
     * The brand is uppercased with Locale.ROOT so the result does not vary with the device
     * language.
     */
    private fun getBrandIdErrorMsg(errorCode: Int, brand: String): String {
        return when (errorCode) {
            -7 -> "请输入${brand.uppercase(Locale.ROOT)} ID"
            -6 -> "请填写正确的手机或邮箱作为${brand.uppercase(Locale.ROOT)} ID"
            -5 -> "请输入正确的${brand.uppercase(Locale.ROOT)} ID"
            -4 -> "${brand.uppercase(Locale.ROOT)} ID最多为64位字符"
            -3 -> "请输入${brand.uppercase(Locale.ROOT)} ID"
            -2 -> "请输入正确的手机号或邮箱地址"
            else -> ""
        }
    }

    /**
     * Same flow as checkDnsServer, with IP-address messages.
     */
    override fun checkIpAddress(value: String): SanityCheckResult {
        val isIpAddress = isValidIpAddress(value)
        return if (isIpAddress) {
            SanityCheckResult(0, "")
        } else {
            if (value.isEmpty()) {
                SanityCheckResult(-1, "请输入IP地址")
            } else {
                SanityCheckResult(-1, "IP地址错误")
            }
        }
    }

    /**
     * Same flow again, with gateway messages.
     */
    override fun checkGateway(value: String): SanityCheckResult {
        val isIpAddress = isValidIpAddress(value)
        return if (isIpAddress) {
            SanityCheckResult(0, "")
        } else {
            if (value.isEmpty()) {
                SanityCheckResult(-1, "请输入网关")
            } else {
                SanityCheckResult(-1, "网关错误")
            }
        }
    }

    /**
     * Empty input is tested only after validation fails, to pick the "enter a port" message.
     */
    override fun checkPort(value: String): SanityCheckResult {
        val isValid = isValidPort(value)
        return if (isValid) {
            SanityCheckResult(0, "")
        } else {
            if (value.isEmpty()) {
                SanityCheckResult(-1, "请输入端口号")
            } else {
                SanityCheckResult(-1, "端口错误")
            }
        }
    }

    override fun checkTelephone(value: String): SanityCheckResult {
        val isValidMobile = isValidMobile(value)
        // Accepts either format: a mobile number or a landline-style number.
        return if (!isValidMobile && !isValidTelephone(value)) {
            if (value.isEmpty()) {
                SanityCheckResult(-1, "请输入电话号码")
            } else {
                SanityCheckResult(-1, "请输入正确的电话号码")
            }
        } else {
            SanityCheckResult(0, "")
        }
    }

    override fun checkPercentage(value: String): SanityCheckResult {
        // toInt throws for empty or non-numeric text, so "" reports illegal characters. "101"
        // parses but falls outside 0..100.
        try {
            val i = value.toInt()
            return if (i in 0..100) {
                SanityCheckResult(0, "")
            } else {
                SanityCheckResult(-1, "请填写0-100之间的整数")
            }
        } catch (e: NumberFormatException) {
            return SanityCheckResult(-1, "存在非法字符")
        }
    }

    override fun checkBankAccount(value: String): SanityCheckResult {
        val bankAccount = isValidBankAccount(value)
        return if (bankAccount) {
            SanityCheckResult(0, "")
        } else {
            if (value.isEmpty()) {
                SanityCheckResult(-1, "请输入银行账户")
            } else if (value.length > 40) {
                SanityCheckResult(-1, "最多输入40个字符")
            } else {
                SanityCheckResult(-1, "请输入正确的银行账户")
            }
        }
    }

    override fun checkTaxId(value: String): SanityCheckResult {
        val taxId = isValidTaxId(value)
        return if (taxId) {
            SanityCheckResult(0, "")
        } else {
            val length = value.length
            if (value.isEmpty()) {
                SanityCheckResult(-1, "请输入纳税人识别号")
            } else if (length != 15 && length != 18 && length != 20) {
                SanityCheckResult(-1, "请输入15位、18位或20位的纳税人识别号")
            } else {
                SanityCheckResult(-1, "请输入正确的纳税人识别号")
            }
        }
    }

    /**
     * Emptiness of the confirmation is checked before equality. Only the confirmation's emptiness
     * is tested, not newPwd's.
     */
    override fun checkPasswordConfirm(newAffirmPwd: String, newPwd: String): SanityCheckResult {
        return if (newAffirmPwd.isEmpty()) {
            SanityCheckResult(-1, "请输入新密码")
        } else if (newAffirmPwd != newPwd) {
            SanityCheckResult(-1, "密码不一致，请重新输入")
        } else {
            SanityCheckResult(0, "")
        }
    }

    override fun checkMobile(value: String): SanityCheckResult {
        val mobile = isValidMobile(value)
        return if (mobile) {
            SanityCheckResult(0, "")
        } else {
            if (value.isEmpty()) {
                SanityCheckResult(-1, "请输入电话号码")
            } else {
                SanityCheckResult(-1, "请输入正确的电话号码")
            }
        }
    }

    /**
     * Digits and dashes only, 1 to 40 characters, with no dash at either end: "6222-01" passes,
     * "-6222" fails.
     */
    private fun isValidBankAccount(mobile: String): Boolean {
        if (mobile.isEmpty()) { return false }
        if (mobile.length > 40) { return false }
        if (mobile[0] == '-') { return false; }
        if (mobile[mobile.length - 1] == '-') { return false; }
        for (c in mobile) {
            if (!c.isDigit() && c != '-') { return false; }
        }
        return true
    }

    /**
     * Up to 20 digits with at most one inner dash: "010-1234567" passes, "010--12" fails once
     * dashCnt reaches 2.
     */
    private fun isValidTelephone(mobile: String): Boolean {
        if (mobile.isEmpty()) { return false }
        if (mobile.length > 20) { return false }
        var dashCnt = 0
        for (i in mobile.indices) {
            if (!mobile[i].isDigit() && mobile[i] != '-') { return false; }
            if (mobile[i] == '-') {
                if ((i == 0) || (i == mobile.length - 1)) { return false; }
                dashCnt += 1
                if (dashCnt > 1) { return false; }
            }
        }
        return true
    }

    /**
     * Exactly 11 characters: a leading '1' followed by ten digits.
     */
    private fun isValidMobile(mobile: String): Boolean {
        if (mobile.length != 11) { return false }
        if (mobile[0] != '1') { return false }
        for (i in 1 until mobile.length) {
            if (!mobile[i].isDigit()) { return false }
        }
        return true
    }

    /**
     * Accepts 1..65535. Values that are non-numeric, or too large for toInt, fall through the
     * catch to false.
     */
    private fun isValidPort(port: String): Boolean {
        if (port.isEmpty()) { return false }
        try {
            val p = port.toInt()
            if ((p >= 1) && (p < 65536)) { return true; }
        } catch (e: NumberFormatException) {
        }
        return false
    }

    /**
     * Length must be 15, 18 or 20. Each character must be uppercase or a digit, excluding I, O, Z,
     * S and V.
     */
    private fun isValidTaxId(taxId: String): Boolean {
        if (taxId.length != 15 && taxId.length != 18 && taxId.length != 20) {
            return false
        }
        for (i in taxId.indices) {
            val c = taxId[i]
            if ((!c.isUpperCase() && !c.isDigit()) || (c == 'I') || (c == 'O') || (c == 'Z') || (c == 'S') || (c == 'V')) {
                return false
            }
        }

        return true
    }

    fun isValidIpAddress(ip: String): Boolean {
        val ipAddressPattern =
            "^(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|[1-9])\\." +
                    "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\." +
                    "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\." +
                    "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)$"
        return Pattern.compile(ipAddressPattern).matcher(ip).matches()
    }

    /**
     * Parsing comes first, so non-numeric text reports illegal characters before the bounds are
     * looked at.
     */
    override fun checkIntegerInRange(value: String, min: Int, max: Int): SanityCheckResult {
        try {
            val i = value.toInt()
            // Reversed bounds are swapped by recursion: ("5", 10, 1) checks 1..10, and a failure
            // message reads "1-10".
            if (min > max) { return checkIntegerInRange(value, max, min); }
            if (i in min..max) { return SanityCheckResult(0, "") }
            return SanityCheckResult(-1, "请填写${min}-${max}之间的整数")
        } catch (e: NumberFormatException) {
            return SanityCheckResult(-1, "存在非法字符")
        }
    }
}
