/*
 * Static helpers that hash strings encoded as UTF-8 and turn the digest bytes into text: MD5 as
 * upper-case hex or as Base64, and SHA-1 and HMAC-SHA1 as lower-case hex. A separate helper mixes
 * two strings through a character table. md5Hex uses bytesToHex and byteToHex for its hex, while
 * sha1Hex and hmacSha1Hex format their bytes inline. Failures are handled differently: md5Hex
 * returns "", sha1Hex returns null, and the other methods pass the exception to the caller.
 */
package com.jaltatia.base.util;

import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.Nullable;

import com.jaltatia.base.home.AppLogger;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SignUtil {
    public static final String SHA1_ALGORITHM = "SHA1";
    public static final String HMAC_SHA1_ALGORITHM = "HmacSHA1";
    public static final String MD5_ALGORITHM = "MD5";
    public static final String TAG = "SignUtil";

    /**
     * 将消息摘要转换成十六进制
     * @param digest 消息摘要
     * @return 十六进制
     */
    public static String bytesToHex(byte[] digest) {
        // An empty digest array gives "".
        StringBuilder digestHex = new StringBuilder();
        for (byte bytes : digest) {
            digestHex.append(byteToHex(bytes));
        }
        return digestHex.toString();
    }

    public static final String[] HEX_DIGITS = {"0", "1", "2", "3", "4",
            "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};

    /**
     * 将字节转换成十六进制
     *
     * @param b 字节
     * @return 十六进制
     */
    public static String byteToHex(byte b) {
        // A signed byte runs from -128 to 127, and adding 256 to a negative value maps it into
        // 0..255 so both table indexes are valid. For example, (byte)0xF3 is -13, which becomes
        // 243, so d1=15 and d2=3, giving "f3".
        int n = b;
        if (n < 0) {
            n = 256 + n;
        }
        int d1 = n / 16;
        int d2 = n % 16;
        return HEX_DIGITS[d1] + HEX_DIGITS[d2];
    }

    /**
     * @return 两个字符串逐字符异或（^）后，按结果在字符表中取字符组成的字符串
     */
    public static String xorEncrypt(String str1, String str2, String table) {
        int length1 = str1.length();
        int length2 = str2.length();
        int length = Math.max(length1, length2);
        StringBuilder encrypted = new StringBuilder();
        char ch1, ch2;
        int decryptedByte, index;
        int tableLen = table.length();
        for (int i = 0; i < length; i++) {
            // When one string runs out, 0xBB takes its place. For example, with "ab" and "a" at
            // i=1, 'b' (0x62) ^ 0xBB = 0xD9 = 217, and with a 16-character table 217 % 16 = 9.
            if (i >= length1) {
                ch1 = 0xBB;
                ch2 = str2.charAt(i);
            } else if (i >= length2) {
                ch1 = str1.charAt(i);
                ch2 = 0xBB;
            } else {
                ch1 = str1.charAt(i);
                ch2 = str2.charAt(i);
            }
            decryptedByte = (ch1 ^ ch2);
            // The index always falls in 0..tableLen-1. An empty table makes the modulo throw
            // ArithmeticException.
            index = Math.abs(decryptedByte % tableLen);
            encrypted.append(table.charAt(index));
        }
        return encrypted.toString();
    }

    /**
     * @return md5 hex values of input in UTF-8
     */
    public static String md5Hex(String input) {
        String value;
        try {
            MessageDigest md5 = MessageDigest.getInstance(MD5_ALGORITHM);
            byte[] digest = md5.digest(input.getBytes(StandardCharsets.UTF_8));
            // Upper-cased here, unlike the lower-case output of sha1Hex and hmacSha1Hex.
            value = bytesToHex(digest).toUpperCase();
        } catch (Throwable tr) {
            AppLogger.logInfo(TAG, tr.getMessage());
            value = "";
        }
        return value;
    }

    /**
     * @param input String
     * @param key String
     * @return hmac-sha1 hex values of input in UTF-8
     */
    public static String hmacSha1Hex(String input, String key) throws NoSuchAlgorithmException, InvalidKeyException, UnsupportedEncodingException {
        byte[] signatureSecretBuffer = key.getBytes("UTF-8");
        SecretKeySpec signingKey = new SecretKeySpec(signatureSecretBuffer, HMAC_SHA1_ALGORITHM);
        Mac mac = Mac.getInstance(HMAC_SHA1_ALGORITHM);
        mac.init(signingKey);
        byte[] inputDigest = mac.doFinal(input.getBytes("UTF-8"));
        StringBuilder builder = new StringBuilder();
        for (byte digest : inputDigest) {
            // %02x prints a negative byte as its unsigned value, so -13 gives "f3", and it pads
            // small values, so 10 gives "0a".
            builder.append(String.format("%02x", digest));
        }
        return builder.toString();
    }

    public static String md5Base64(String string) throws NoSuchAlgorithmException {
        MessageDigest md5 = MessageDigest.getInstance(MD5_ALGORITHM);
        byte[] digest = md5.digest(string.getBytes(StandardCharsets.UTF_8));
        // NO_WRAP keeps the result on one line with no trailing newline; the 16-byte MD5 digest
        // always encodes to 24 characters.
        return Base64.encodeToString(digest, Base64.NO_WRAP);
    }

    @Nullable
    public static String sha1Hex(String input) {
        // Null and "" both return null before any hashing.
        if (TextUtils.isEmpty(input)) {
            return null;
        }
        String sha1 = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(SignUtil.SHA1_ALGORITHM);
            messageDigest.update(input.getBytes(StandardCharsets.UTF_8));
            byte[] digestBytes = messageDigest.digest();
            StringBuilder digestStringBuilder = new StringBuilder();
            for (int i = 0; i < digestBytes.length; i++) {
                // Adding 0x100 to the unsigned byte gives 256..511, which always prints as three
                // hex digits starting with '1'. Dropping that digit leaves two with a leading
                // zero, so 0x0A becomes 266, then "10a", then "0a".
                digestStringBuilder.append(Integer.toString((digestBytes[i] & 0xff) + 0x100, 16).substring(1));
            }
            sha1 = digestStringBuilder.toString();
        } catch (NoSuchAlgorithmException e) {
            AppLogger.logDebug(TAG, e.getMessage());
        }
        return sha1;
    }

    /**
     * Each constant's value is the same text as its name.
     */
    public enum EncryptType {
        TP_MD5_V1("TP_MD5_V1"),
        TP_MD5_V2("TP_MD5_V2"),
        TP_MD5_V3("TP_MD5_V3"),
        TP_AES_V1("TP_AES_V1"),
        TP_RC4_V1("TP_RC4_V1");

        private final String value;

        EncryptType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
