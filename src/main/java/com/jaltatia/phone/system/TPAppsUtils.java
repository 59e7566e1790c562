/*
 * Static helpers that ask the package manager and activity manager about this app and a few
 * hard-coded third-party packages, and that launch intents into those packages. Package presence
 * checks go through checkApkExist, which the install checks and the component lookup reuse.
 * Signatures are read in two ways: getAppSignature asks the package manager for the installed
 * package's signers, while getSignatureFromApk opens an APK as a jar, reads its manifest entry
 * through readEntryCertificates and hex-encodes the certificate with toHexString. No state is
 * shared between calls; logTag only labels log output.
 */
package com.jaltatia.phone.system;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.jetbrains.annotations.Nullable;

import log.Logger;

/**
 * Apps related util
 */
public class TPAppsUtils {

    private static final String logTag = TPAppsUtils.class.getSimpleName();
    public static final String PLAT_FORM_ANDROID = "android";

    /**
     * Returns the certificates that signed the entry, or null when reading fails; the caller
     * supplies a reusable buffer whose contents are thrown away.
     */
    @Nullable
    private static Certificate[] readEntryCertificates(JarFile jarFile, JarEntry je, byte[] buffer) {
        try {
            // the entry must be read completely before its certificates are available
            try (InputStream is = jarFile.getInputStream(je)) {
                while (is.read(buffer, 0, buffer.length) != -1) ;
                // An unsigned entry yields null from getCertificates, which the caller treats the
                // same as a read failure.
                return je != null ? je.getCertificates() : null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Starts the launcher activity of the hard-coded package in a new task, so a non-activity
     * context works; if that package or activity is absent, startActivity throws
     * ActivityNotFoundException to the caller.
     */
    public static void bringWeChatAppToForeground(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        ComponentName cn = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        intent.setComponent(cn);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Returns true only when the package manager knows the package; a null context or empty name
     * returns false without a lookup.
     */
    public static boolean checkApkExist(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }

        try {
            // The flag only selects extra data to load; the result depends solely on whether the
            // lookup throws NameNotFoundException, and packageInfo is never read.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_GIDS);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns a share component in the same hard-coded package when that package is installed,
     * otherwise null, so callers must null-check before putting it in an intent.
     */
    public static ComponentName findWeChatAppComponentName(Context context){
        boolean isWeChatAppInstalled = checkApkExist(context, "com.tencent.mm");
        ComponentName componentName = isWeChatAppInstalled ? new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI") : null;
        return componentName;
    }

    public static String getAppName(Context context) {
        int labelRes;
        String string;
        try {
            labelRes = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.labelRes;
            // An app whose label is a literal string rather than a resource has labelRes 0, so
            // getString throws and the catch below yields an empty string.
            string = context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
            string = "";
        }
        return string;
    }

    /**
     * A null context gives an empty string, not null.
     */
    public static String getAppPackageName(Context context) {
        if (context == null) {
            return "";
        }
        return context.getPackageName();
    }

    /**
     * Always returns the constant, whatever the device.
     */
    public static String getAppPlatform() {
        return PLAT_FORM_ANDROID;
    }

    /**
     * 获取应用签名
     */
    public static String getAppSignature(Context context) {
        // Any failure, such as a missing package or missing signing info, is logged and falls
        // through to the null return.
        try {
            PackageInfo packageInfo;
            String name = context.getPackageName();
            Signature[] signatures;
            // From API 28 the signers come from signingInfo; older releases fill only the
            // signatures field.
            if (Build.VERSION.SDK_INT >= 28) {
                packageInfo = context.getPackageManager().getPackageInfo(name, PackageManager.GET_SIGNING_CERTIFICATES);
                signatures = packageInfo.signingInfo.getApkContentsSigners();
            } else {
                packageInfo = context.getPackageManager().getPackageInfo(name, PackageManager.GET_SIGNATURES);
                signatures = packageInfo.signatures;
            }
            if (signatures != null && signatures.length > 0) {
                // Only the first signer is used; toCharsString gives the hex text of the raw
                // signature bytes.
                return signatures[0].toCharsString();
            }
        } catch (Exception e) {
            Logger.e(logTag, "getAppSignature catch an exception:" + e);
        }
        return null;
    }

    /**
     * Returns -1 for a null context, the same value getVersionCode uses for failure.
     */
    public static int getAppVersionCode(Context context) {
        if (context == null) {
            return -1;
        }
        return getVersionCode(context, context.getPackageName());
    }

    /**
     * Returns an empty string when the package lookup fails; a null context is not checked and
     * throws.
     */
    public static String getAppVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String str = "";
        try {
            return packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return str;
        }
    }

    /**
     * Returns the hex-encoded first certificate that signed the APK's manifest entry, or null if
     * the file cannot be read, lacks that entry or is unsigned.
     */
    public static String getSignatureFromApk(String apkPath) {
        List<String> signatures = new ArrayList<>();
        try (JarFile jarFile = new JarFile(apkPath)) {
            JarEntry jarEntry = jarFile.getJarEntry("AndroidManifest.xml");
            byte[] readBuffer = new byte[8192];
            // A missing manifest entry leaves jarEntry null, so getInputStream throws a
            // NullPointerException that the outer catch logs, and the list stays empty.
            Certificate[] certs = readEntryCertificates(jarFile, jarEntry, readBuffer);
            if (certs != null) {
                for (Certificate c : certs) {
                    // Each certificate's whole encoded form is hex-encoded, not only its public
                    // key.
                    String publickey = toHexString(c.getEncoded());
                    signatures.add(publickey);
                }
            }
        } catch (Exception e) {
            Logger.e(logTag, "getSignatureFromApk catch an exception:" + e);
        }
        // Only the first collected certificate is returned; an empty list gives null.
        return signatures.isEmpty() ? null : signatures.get(0);
    }

    /**
     * Returns the version code of any installed package, or -1 for a null context, an unknown
     * package or any other failure.
     */
    public static int getVersionCode(Context context, String pkgName) {
        if (context == null) {
            return -1;
        }
        try {
            PackageInfo pi = context.getPackageManager()
                    .getPackageInfo(pkgName, 0);
            if (Build.VERSION.SDK_INT >= 28) {
                // The long code is cast to int, keeping only its low 32 bits.
                return (int) pi.getLongVersionCode();
            } else {
                return pi.versionCode;
            }
        } catch (Exception e) {
            Logger.e(logTag, "getAppVersionCode catch an exception : " + e);
            return -1;
        }
    }

    /**
     * Presence check on a hard-coded package; unlike checkApkExist it does not guard against a
     * null context.
     */
    public static boolean isAliPayInstalled(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            return packageManager.getApplicationInfo("com.eg.android.AlipayGphone", 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 判断 apk 是否为调试版本，即判断是否描述文件中设置“debuggable”
     *
     * @return 如果调试版本，返回true, 正式版本则返回false.
     */
    public static boolean isApkInDebug(Context context) {
        try {
            // Tests the debuggable bit in the application flags; any exception is swallowed and
            // reported as false.
            return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception ex) {
        }
        return false;
    }

    /**
     * Scans up to 20 running tasks and returns true when the top activity of any of them belongs
     * to this app's package; an empty or null list gives false.
     */
    public static boolean isAppAlive(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(20);
        if (runningTaskInfos == null || runningTaskInfos.isEmpty()) {
            return false;
        }

        for(ActivityManager.RunningTaskInfo task: runningTaskInfos){
            ComponentName cpt = task.topActivity;
            if (cpt != null && cpt.getPackageName().equals(context.getApplicationInfo().packageName)) {
                return true;
            }
        }

        return false;
    }

    public static boolean isTopActivity(Context context, String name){
        if (context == null || TextUtils.isEmpty(name)) {
            return false;
        }

        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
        if (runningTaskInfos != null && runningTaskInfos.size() > 0) {
            ComponentName cpt = runningTaskInfos.get(0).topActivity;
            if (cpt != null) {
                // Compares the fully qualified class name of the most recent task's top activity,
                // so a simple class name never matches.
                return name.equals(cpt.getClassName());
            }
        }
        return false;
    }

    public static boolean isWeChatAppInstalled(Context context){
        // Same presence check on the same hard-coded package as the component lookup.
        return checkApkExist(context, "com.tencent.mm");
    }

    /**
     * Opens a shop URL in a dedicated app page when the URL names a known shop host and that
     * shop's package is installed, otherwise hands it to any VIEW handler.
     */
    public static void jumpToThirdPartyShop(Context context, String urlString) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");

        // The host test is a plain substring match, so the host may appear anywhere in the URL.
        if (urlString.contains("detail.tmall.com") && checkApkExist(context, "com.taobao.taobao")) {
            Uri content_url = Uri.parse(urlString);
            intent.setData(content_url);
            intent.setClassName("com.taobao.taobao", "com.taobao.tao.detail.activity.DetailActivity");
            context.startActivity(intent);
        } else if (urlString.contains("item.jd.com") && checkApkExist(context, "com.jingdong.app.mall")) {
            // The item id is the URL with the fixed prefix and the .html suffix removed, e.g. a
            // path ending in 12345.html yields 12345; anything else left in the URL stays in
            // skuId.
            String skuId = urlString.replace("https://item.jd.com/", "").replace(".html", "");
            // The id is inserted unescaped into the JSON params of the app's deep link.
            String jdUrlString = "openapp.jdmobile://virtual?params={\"category\":\"jump\",\"des\":\"productDetail\",\"skuId\":\"" + skuId + "\",\"sourceType\":\"homefloor\",\"sourceValue\":\"4384\",\"landPageId\":\"jshop.cx.mobile\"}";
            Uri uri = Uri.parse(jdUrlString);
            intent.setData(uri);
            context.startActivity(intent);
        } else {
            // The fallback sends the URL to whatever activity handles VIEW; with no handler
            // startActivity throws ActivityNotFoundException.
            Intent intent2 = new Intent();
            intent2.setAction("android.intent.action.VIEW");
            Uri content_url2 = Uri.parse(urlString);
            intent2.setData(content_url2);
            context.startActivity(intent2);
        }
    }

    /**
     * Lower-case hex encoding, two characters per byte, high nibble first.
     */
    private static String toHexString(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The shift sign-extends negative bytes, so the mask is needed to keep only the high
            // nibble; e.g. byte 0xAF (-81) gives v = 10.
            int v = bytes[i] >> 4 & 15;
            int index = i * 2;
            // 48 and 97 are the ASCII codes of '0' and 'a', so 0 to 9 map to digits and 10 to 15
            // to a to f; v = 10 gives 'a' and the low nibble 15 gives 'f', so 0xAF becomes "af".
            hexChars[index] = (char) (v >= 10 ? (v + 97) - 10 : v + 48);
            int v2 = bytes[i] & 15;
            hexChars[index + 1] = (char) (v2 >= 10 ? (v2 + 97) - 10 : v2 + 48);
        }
        return new String(hexChars);
    }
}
