/*
 * Static helpers that read device and platform facts (build fields, vendor system properties,
 * storage sizes, identifiers, USB and location state) and that start system settings pages, calls
 * and browsers. Vendor data is read by reflection: getSystemProperty wraps the hidden
 * system-properties getter and feeds the version checks, while other methods reach vendor classes
 * and fields directly and fall back to false or an unchanged object on error. The identifier
 * methods check READ_PHONE_STATE through PermissionsUtils and fall back to the secure ANDROID_ID
 * or a random value. No state is kept between calls.
 */
package com.jaltatia.phone.system;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Icon;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.WindowManager;

import com.jaltatia.filemanager.TPFileUtils;
import com.jaltatia.phone.permission.PermissionsUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.jetbrains.annotations.Nullable;

public class TPSystemUtils {

    public static final String PLAT_FORM_ANDROID = "android";
    public static final String USB_CONNECTED = "connected";
    public static final String USB_FUNCTION_RNDIS = "rndis";
    public static final String USB_FUNCTION_NCM = "ncm";

    /**
     * Known device brands; each name is lower case so it can be compared with a lower-cased build
     * brand, and UNKNOWN is the result when none match.
     */
    public enum PhoneBrand {
        HUAWEI("huawei"),
        HONOR("honor"),
        XIAOMI("xiaomi"),
        MEIZU("meizu"),
        OPPO("oppo"),
        VIVO("vivo"),
        UNKNOWN("unknown");
        private final String brandName;

        PhoneBrand(String name) {
            brandName = name;
        }

        public String getName() {
            return brandName;
        }
    }

    /**
     * Calls the static get(key, default) of the hidden SystemProperties class by reflection; if
     * the class or method cannot be reached, the default is returned.
     */
    private static String getSystemProperty(String key, String defaultValue) {
        String value = defaultValue;
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method mtd = clz.getMethod("get", String.class, String.class);
            // The class object is passed as the receiver, which invoke ignores for a static
            // method.
            value = (String) mtd.invoke(clz, key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Requests a pinned shortcut; the icon comes from the image at iconPath when the file exists
     * and decodes, otherwise from the default resource id.
     */
    public static void createShortcut(Context context, Intent intent, String tag, String label, String iconPath, int defaultIconResId) {
        Icon icon = null;
        if (!TextUtils.isEmpty(iconPath)
                && new File(iconPath).exists()) {
            // decodeFile returns null for a file that is not a decodable image, which leads to the
            // resource fallback.
            Bitmap iconBitmap = BitmapFactory.decodeFile(iconPath);
            if (null != iconBitmap) {
                icon = Icon.createWithBitmap(iconBitmap);
            }
        }

        if (null == icon) {
            icon = Icon.createWithResource(context, defaultIconResId);
        }

        ShortcutManager scm = (ShortcutManager) context.getSystemService(Context.SHORTCUT_SERVICE);
        // Without a shortcut service the request is dropped silently.
        if (null == scm) {
            return;
        }
        // tag serves as the shortcut id, and the same label fills both the short and the long
        // label.
        ShortcutInfo sct = new ShortcutInfo.Builder(context, tag)
                .setShortLabel(label)
                .setIcon(icon)
                .setIntent(intent)
                .setLongLabel(label)
                .build();
        // Only asks the launcher to pin; with a null callback the caller gets no signal of whether
        // the user accepted.
        scm.requestPinShortcut(sct, null);
    }

    /**
     * Starts this app's system details page rather than returning an intent; the new-task flag
     * lets it run from a non-activity context.
     */
    public static void getAppDetailSettingIntent(Context context) {
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(localIntent);
    }

    public static String getBuildNumber(){
        return Build.DISPLAY;
    }

    /**
     * Returns the first, most preferred supported ABI, or an empty string when the list is empty.
     */
    public static String getCpuAbi(){
        String abi = "";
        if(null != Build.SUPPORTED_ABIS && Build.SUPPORTED_ABIS.length > 0) {
            abi = Build.SUPPORTED_ABIS[0];
        }

        return abi;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * Empty string unless the vendor version property is set.
     */
    public static String getEMUIVersion() {
        return isEMUI() ? getSystemProperty("ro.build.version.emui", "") : "";
    }

    /**
     * 获取sdcard剩余存储空间
     */
    public static long getFreeSpaceOnSD() {
        // Free bytes on primary external storage available to apps: block size times available
        // blocks, e.g. 4096 × 1000 = 4,096,000.
        StatFs stat =
                new StatFs(Environment.getExternalStorageDirectory().getPath());
        long sdFreeMB = stat.getBlockSizeLong() * stat.getAvailableBlocksLong();
        return sdFreeMB;
    }

    /**
     * Returns the vendor platform version property, or an empty string when it is unset or
     * unreadable.
     */
    public static String getHarmonySystemVersion(){
        String hmosVersion = getSystemProperty("hw_sc.build.platform.version", "");
        return hmosVersion;
    }

    /**
     * Returns an identifier, never null: the device id below API 29 when READ_PHONE_STATE is
     * granted, otherwise the secure ANDROID_ID.
     */
    public static String getIMEI(Context context) {
        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = null;
        if (telManager != null && PermissionsUtils.checkHasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            // From API 29 on, ANDROID_ID is used even when the permission is granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } else {
                try {
                    imei = telManager.getDeviceId();
                } catch (SecurityException e) {
                    imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                }
            }
        }
        else {
            imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }

        if (null != imei) {
            return imei;
        }
        return "";
    }

    /**
     * Accepts only the two ARM ABIs; any other primary ABI, or none, gives null.
     */
    @Nullable
    public static String getPhoneABI() {
        String abi = getCpuAbi();
        if (abi.equals("arm64-v8a") || abi.equals("armeabi-v7a")) {
            return abi;
        }
        return null;
    }

    /**
     * 读取当前手机品牌
     */
    public static PhoneBrand getPhoneBrand() {
        // Lower-cases the build brand and returns the first enum whose name matches exactly;
        // sub-brands and unlisted brands give UNKNOWN.
        for (PhoneBrand brand : PhoneBrand.values()) {
            if (brand.getName().equals(getDeviceBrand().toLowerCase())) {
                return brand;
            }
        }
        return PhoneBrand.UNKNOWN;
    }

    /**
     * Returns only the first line of /proc/meminfo as raw text, and context is not used; an I/O
     * failure leaves an empty string, and an empty file gives null from readLine.
     */
    @Nullable
    public static String getRamSize(Context context) {
        String line = "";
        try (BufferedReader bufferedReader = TPFileUtils.createReaderFromPath("/proc/meminfo")) {
            line = bufferedReader.readLine();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return line;
    }

    /**
     * 计算手机ROM大小(单位byte)
     */
    public static long getRomSize() {
        // Total size in bytes of the data partition: block count times block size.
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long totalBlocks = stat.getBlockCountLong();
        return totalBlocks * blockSize;
    }
    /**
     * 获取当前系统语言
     */
    public static String getSystemLanguage() {
        // Returns the language code only, e.g. "en" for an English US default locale.
        Locale locale = Locale.getDefault();
        return locale.getLanguage();
    }

    public static Locale[] getSystemLanguageList() {
        return Locale.getAvailableLocales();
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }


    /**
     * Returns a random UUID followed by the current time in hex when there is no telephony
     * service, the API is above 28 or READ_PHONE_STATE is missing; otherwise a UUID derived from
     * device ids, stable while those ids stay the same.
     */
    public static String getUUID(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null || Build.VERSION.SDK_INT > Build.VERSION_CODES.P
                || !PermissionsUtils.checkHasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            return UUID.randomUUID() + Long.toHexString(System.currentTimeMillis());
        }
        // Concatenating with "" turns a null id into the string "null", so hashCode is never
        // called on null.
        String tmDevice = "" + tm.getDeviceId();
        String tmSerial = "" + tm.getSimSerialNumber();
        @SuppressLint("HardwareIds") String androidId = "" + android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        // The ANDROID_ID hash forms the high 64 bits; the low 64 bits combine the device-id hash,
        // shifted into the upper half, with the SIM-serial hash.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
        return deviceUuid.toString();
    }

    public static Map<String, Boolean> getUsbFunctionStates(Context context, @Nullable List<String> usbFunctions) {
        // A null receiver only fetches the last sticky USB state broadcast without registering
        // anything.
        Intent usbStateIntent = context.registerReceiver(null, new IntentFilter("android.hardware.usb.action.USB_STATE"));
        Map<String, Boolean> retMap = new HashMap<>();
        // The connected key is always present; function keys are added only when connected and
        // usbFunctions is non-null, each false when absent from the broadcast, e.g.
        // ["rndis","ncm"] with only rndis set gives {connected=true, rndis=true, ncm=false}.
        retMap.put(USB_CONNECTED, false);
        if (null == usbStateIntent) {
            return retMap;
        }

        boolean usbConnected = usbStateIntent.getBooleanExtra(USB_CONNECTED, false);
        retMap.put(USB_CONNECTED, usbConnected);
        if (!usbConnected || usbFunctions == null) {
            return retMap;
        }

        for (String usbFunction : usbFunctions) {
            boolean enable = usbStateIntent.getBooleanExtra(usbFunction, false);
            retMap.put(usbFunction, enable);
        }
        return retMap;
    }

    /**
     * Each settings launcher adds FLAG_ACTIVITY_NEW_TASK so a non-activity context can start it,
     * and throws ActivityNotFoundException if the device lacks the page.
     */
    public static void goToLocationServiceSettingPage(Context context) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void gotoNotificationSettingPage(Context context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        // setFlags replaces any existing flags rather than adding to them.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void gotoOverlaySetting(Context context) {
        Intent intent = new Intent(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void gotoWiFiSetting(Context context) {
        Intent intent = new Intent(new Intent(Settings.ACTION_WIFI_SETTINGS));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Case-insensitive match of the build brand against the enum name.
     */
    public static boolean isBrandVivo() {
        String vivoBrand = PhoneBrand.VIVO.getName();
        String deviceBrand = getDeviceBrand();
        return deviceBrand.equalsIgnoreCase(vivoBrand);
    }

    /**
     * True when the vendor version property is non-empty.
     */
    public static boolean isEMUI() {
        String emuiVersion = getSystemProperty("ro.build.version.emui", "");
        if (TextUtils.isEmpty(emuiVersion)) {
            return false;
        }
        return true;
    }

    public static boolean isEMUI3_1() {
        String version = getEMUIVersion();
        // Matches the property value either exactly or by containing the sub-version tag.
        if ("EmotionUI 3".equals(version) || version.contains("EmotionUI_3.1")) {
            return true;
        }
        return false;
    }

    /**
     * Asks a vendor build class for its OS brand by reflection; catching Throwable makes a missing
     * class or a linkage error report false.
     */
    public static boolean isHarmonyOs() {
        try {
            Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
            Object osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass);
            return "harmony".equalsIgnoreCase(osBrand != null ? osBrand.toString() : "");
        } catch (Throwable thr) {
            return false;
        }
    }

    /**
     * True when either the GPS or the network location provider is on; a missing service gives
     * false.
     */
    public static boolean isLocationServiceEnabled(Context context) {
        LocationManager locationManager = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
        return locationManager != null && (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    public static boolean isSupportNFC(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC);
    }

    /**
     * 根据电话号码 做拨打处理
     */
    public static void makeCallDirectly(Context context, String tel) {
        // Places the call with no dialer confirmation; ACTION_CALL needs the CALL_PHONE
        // permission, without which startActivity throws SecurityException.
        Intent phoneIntent = new Intent(Intent.ACTION_CALL);
        String url = "tel:" + tel;
        phoneIntent.setData(Uri.parse(url));
        context.startActivity(phoneIntent);
    }

    /**
     * Returns whether some activity resolves the browsable VIEW intent, not whether one was
     * launched; the chooser lets the user pick among handlers.
     */
    public static boolean openBrowserWithUrl(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);

        boolean startSuccess = false;
        try {
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                startSuccess = true;
            }
            // If launching throws after resolution succeeded, the method still returns true.
            if (startSuccess) {
                context.startActivity(Intent.createChooser(intent, "请选择浏览器"));
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        return startSuccess;
    }

    /**
     * Lists the package of each activity in the app-market category; a package with several such
     * activities appears once per activity, and a null context or no match gives an empty list.
     */
    public static List<String> queryInstalledMarketPkgs(Context context){
        List<String> marketPackages = new ArrayList<>();
        if (context == null) {
            return marketPackages;
        }
        String marketPackage = "";
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_APP_MARKET);
        List<ResolveInfo> resolves = context.getPackageManager().queryIntentActivities(intent, 0);
        if (resolves == null || resolves.size() == 0) {
            return marketPackages;
        }
        for (int i = 0, len = resolves.size(); i < len; i++) {
            ResolveInfo ri = resolves.get(i);
            try {
                // A resolve entry without activityInfo throws here, is recorded as empty and
                // skipped.
                marketPackage = ri.activityInfo.packageName;
            } catch (Exception ex) {
                ex.printStackTrace();
                marketPackage = "";
            }
            if (!TextUtils.isEmpty(marketPackage)) {
                marketPackages.add(marketPackage);
            }
        }
        return marketPackages;
    }

    /**
     * By reflection, creates a vendor layout-params object, sets its flags field to the cutout
     * flag and attaches it to params through a public field; any failure leaves params unchanged.
     */
    public static void setMeizuParams(WindowManager.LayoutParams params) {
        try {
            Class<?> layoutParamsExCls = Class.forName("android.view.MeizuLayoutParams");
            Field useInDisplayCutOut = layoutParamsExCls.getDeclaredField("flags");
            useInDisplayCutOut.setAccessible(true);
            Object tmp = layoutParamsExCls.newInstance();
            int FLAG_USE_IN_DISPLAY_CUTOUT = 0x00000040;
            String FIELD_MZ_PARAMS = "meizuParams";
            //noinspection JavaReflectionMemberAccess
            useInDisplayCutOut.setInt(tmp, FLAG_USE_IN_DISPLAY_CUTOUT);
            params.getClass().getField(FIELD_MZ_PARAMS).set(params, tmp);
        } catch (Exception ignore) {
        }
    }

    /**
     * Overwrites a static boolean field of a vendor build class by reflection; the null receiver
     * is valid because the field is static, and failures are ignored.
     */
    public static void setMiUIInternational(boolean isInternational) {
        try {
            Class<?> clz = Class.forName("miui.os.Build");
            Field buildIntentionalField = clz.getDeclaredField("IS_INTERNATIONAL_BUILD");
            buildIntentionalField.setAccessible(true);
            //noinspection JavaReflectionMemberAccess
            buildIntentionalField.setBoolean(null, isInternational);
        } catch (Exception ignored) {

        }
    }
}
