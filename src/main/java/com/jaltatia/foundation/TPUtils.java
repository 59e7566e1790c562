/*
 * Static helpers for an Android app, with no shared state between them. Image saving sends a
 * bitmap to MediaStore: through a pending-free content row on Q and later, or through the legacy
 * insertImage call on older versions. Sharing and view capture both build on that save path. Other
 * helpers copy bundled assets into a target directory, either in the calling thread or on a new
 * thread. The rest read device identity and brand-specific notch support, format durations and hex
 * strings, compute HMAC-SHA1, and run fragment transactions and permission-gated actions.
 */
package com.jaltatia.foundation;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import androidx.core.app.ActivityCompat;
import com.jaltatia.phone.permission.PermissionsUtils;

import androidx.core.content.ContextCompat;

import app.util.TimeUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Locale;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import log.Logger;

public class TPUtils {

    public static final String TAG = "TPUtils";

    /**
     * Used by TitleBar as a margin in dp before conversion to pixels.
     */
    public static final int DEFAULT_MARGIN = 8;

    public static final double BYTES_PER_KB = 1024;
    public static final double BYTES_PER_MB = 1024 * 1024;
    /**
     * 1024 * 1024 * 1024 = 1073741824 still fits in an int, so plain int arithmetic is enough up
     * to this constant.
     */
    public static final double BYTES_PER_GB = 1024 * 1024 * 1024;
    /**
     * The leading 1024.0 makes the product a double; in int arithmetic 1024 to the fourth power
     * would overflow before the widening to double.
     */
    public static final double BYTES_PER_TB = 1024.0 * 1024 * 1024 * 1024;
    public static final String FAKE_STATUS_BAR_TAG = "tag_fake_status_bar";

    public static final String JPG_SUFFIX = ".jpg";

    public static final String JPEG_MIME_TYPE = "image/jpeg";

    public static final int JPEG_QUALITY = 100;
    public static final String CELLULAR_NETWORK = "cellular";
    public static final int INT_0 = 0;
    public static final int INT_1 = 1;
    public static final int INT_2 = 2;
    public static final int INT_3 = 3;
    public static final int INT_4 = 4;
    public static final int INT_5 = 5;
    public static final int INT_6 = 6;
    public static final int INT_7 = 7;
    public static final String BRAND_HUAWEI = "huawei";
    public static final String BRAND_HONOR = "honor";
    public static final String BRAND_OPPO = "oppo";
    public static final String BRAND_VIVO = "vivo";
    public static final int VIVO_NOTCH_FEATURE = 0x00000020;
    public enum TimeFormat {
        FORMAT_SHOW_HOUR,
        FORMAT_SHOW_HOUR_IF_NEED
    }

    public static void requestPermission(Activity activity, String permission, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    public static void shareBitmap(Context context, Bitmap bitmap, ComponentName componentName) {
        // saveImage returns null or an empty string when saving fails, and TextUtils.isEmpty
        // covers both, so nothing is shared in that case.
        if (TextUtils.isEmpty(saveImage(context, bitmap, JPEG_QUALITY, ""))) {
            return;
        }
        Intent sharingIntent = new Intent();

        sharingIntent.setAction(Intent.ACTION_SEND);
        // NEW_TASK is needed when context is not an Activity, because starting an activity from
        // another context without it throws.
        sharingIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The stream URI comes from its own insertImage call on the same bitmap, separate from the
        // saveImage call above.
        sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(
                MediaStore.Images.Media.insertImage(context.getContentResolver(),
                        bitmap, null, null)));
        sharingIntent.setType("image/*");
        // An explicit component sends the intent straight to one target app instead of showing a
        // chooser.
        sharingIntent.setComponent(componentName);
        context.startActivity(sharingIntent);
    }

    public static void copyAssetFile(Context context, String fileName, String targetFileName,
                                     String assetsDirPath, String targetDirPath) {
        try {
            // The asset sub-directory is mirrored under targetDirPath, so the file lands at
            // targetDirPath/assetsDirPath/targetFileName.
            File targetFile = new File(targetDirPath + File.separator + assetsDirPath + File.separator + targetFileName);
            // An existing target is never overwritten, so a later change to the asset is not
            // copied over an earlier copy.
            if (targetFile.exists()) {
                return;
            }

            InputStream inputStream = context.getAssets().open(assetsDirPath + File.separator + fileName);
            if (!targetFile.getParentFile().exists()) {
                targetFile.getParentFile().mkdirs();
            }
            FileOutputStream fos = new FileOutputStream(targetFile);
            // Copies in 1 KB chunks until read returns -1 at end of stream.
            byte[] buffer = new byte[1024];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            inputStream.close();
            fos.flush();
            fos.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each byte becomes exactly two lowercase hex digits, so the output length is twice the input
     * length, and a null or empty array gives "".
     */
    public static String toHexString(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; b != null && i < b.length; i++) {
            // Masking with 0xFF stops sign extension; without it, byte -1 would become "ffffffff"
            // instead of "ff".
            String s = Integer.toHexString(b[i] & 0xFF);
            // Single-digit values get a leading zero, so byte 10 gives "0a" rather than "a".
            if (s.length() == 1) {
                sb.append('0');
            }
            sb.append(s);
        }
        return sb.toString();
    }

    public static boolean hasPermission(Context context, String permission) {
        int permission1 = ContextCompat.checkSelfPermission(context, permission);
        return permission1 == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean recordTestAudio(Activity activity) throws Exception {
        AudioRecorder audioRecorder = new AudioRecorder();
        // The output goes to the app-specific external ringtones directory as "TPUtils.3gp".
        audioRecorder.setOutputFile(activity.getExternalFilesDir(Environment.DIRECTORY_RINGTONES)
                + "/" + TAG + ".3gp");
        // prepare must run before execute; any exception from either propagates to the caller.
        audioRecorder.prepare();
        return audioRecorder.execute();
    }

    @Nullable
    public static String captureViewToImage(View view, Context context, int jpegQuality, String displayName) {
        // The drawing cache is built only for this capture and destroyed afterwards, but the
        // enabled flag set here stays true on the view.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        String uri = saveImage(context, view.getDrawingCache(), jpegQuality, displayName);
        view.destroyDrawingCache();
        return uri;
    }

    /**
     * Starts a new thread on every call and does not report completion, so callers cannot wait on
     * or observe the copy.
     */
    public static void copyAssetsAsync(Context context, final String targetPath, final String suffix, final String desPath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                AssetManager assetManager = context.getAssets();
                String[] files = null;
                try {
                    files = assetManager.list(targetPath);
                    for (String filename : files) {
                        // contains is a substring test, so ".png" also matches a name such as
                        // "a.png.bak", not just names ending in it.
                        if (filename.contains(suffix)) {
                            // The asset name is reused as the target name, and existing targets
                            // are skipped by copyAssetFile.
                            TPUtils.copyAssetFile(context, filename, filename, targetPath, desPath);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }).start();

    }

    /**
     * Recurses depth-first. Only entries that are not directories are passed to delete, and a
     * SecurityException stops the walk at that point.
     */
    public static void deleteFile(File file) {
        if (file == null) {
            return;
        }
        try {
            if (file.isDirectory()) {
                File[] childrens = file.listFiles();
                for (int i = 0; i < childrens.length; i++) {
                    deleteFile(childrens[i]);
                }
            } else if (file.exists()) {
                file.delete();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }

    }

    /**
     * Any exception, such as a null path, is reported as false rather than thrown.
     */
    public static boolean fileExists(final String path) {
        boolean fileExists;
        try {
            fileExists = new File(path).exists();
        } catch (Exception e) {
            return false;
        }
        if (!fileExists) {
            return false;
        }
        return true;
    }

    public static String getBuildDisplay() {
        return Build.DISPLAY;
    }

    /**
     * Returns the number of days in the month containing time.
     */
    public static int getDaysInMonth(long time) {
        Calendar calendar = TimeUtils.getNowCalendar();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // roll changes only the day field and wraps within the month, so rolling day 1 back by one
        // lands on the last day; in a 30-day month this gives 30.
        calendar.roll(Calendar.DAY_OF_MONTH, -1);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public static String getBuildBrand() {
        return Build.BRAND;
    }

    public static final String[] TIME_FORMATS = new String[]{"%02d:%02d", "%d:%02d:%02d"};

    // Size templates; the number of decimals is filled in before the value
    public static final String[] SIZE_FORMATS = new String[]{"%%.%dfKB", "%%.%dfMB", "%%.%dfGB", "%%.%dfTB"};

    public static final String[] DURATION_FORMATS_CN = new String[]{"%d\u65f6%d\u5206%d\u79d2", "%d\u5206%d\u79d2", "%d\u79d2"};

    /**
     * converts time (in seconds) to human-readable format
     * "06:27", or "1:06:27" from one hour on
     */
    public static String formatDuration(int time) {
        // Negative input is clamped to 0, giving "00:00".
        time = Math.max(0, time);
        int seconds = time % 60;
        // Worked cases: 387 gives 6 minutes and 27 seconds, so "06:27"; 3987 gives 66 minutes,
        // which is at least 60, so it takes the second format as "1:06:27".
        int minutes = time / 60;
        if (minutes < 60) {
            return String.format(Locale.getDefault(), TIME_FORMATS[0], minutes, seconds);
        }
        return String.format(Locale.getDefault(), TIME_FORMATS[1], minutes / 60, minutes % 60, seconds);
    }

    /**
     * Returns the IMEI, or ANDROID_ID where the IMEI can't be read
     */
    public static String getDeviceId(Context context) {

        String deviceId;

        final TelephonyManager mTelephony = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (mTelephony != null) {
            // From Q onward ANDROID_ID is read directly instead of the telephony ID.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                deviceId = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            } else {
                try {
                    deviceId = mTelephony.getDeviceId();
                } catch (SecurityException se) {
                    deviceId = Settings.Secure.getString(context.getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                }
            }
        } else {
            deviceId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }
        // Never returns null; an unavailable ID becomes "".
        return (deviceId != null ? deviceId : "");
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static Locale[] getAvailableLocales() {
        return Locale.getAvailableLocales();
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    public static String getUniqueId(Context context, boolean readPhone) {
        if (readPhone) {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            // String concatenation turns a null result into the text "null", so the hashCode calls
            // below never see null.
            String tmDevice = "" + telephonyManager.getDeviceId();
            String tmSerial = "" + telephonyManager.getSimSerialNumber();
            String androidId = "" + Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            // The most significant half is the ANDROID_ID hash. The least significant half
            // combines the device ID hash, shifted left 32 bits, with the SIM serial hash.
            UUID deviceUuid = new UUID(androidId.hashCode(),
                    (long) tmDevice.hashCode() << 32 | tmSerial.hashCode());
            return deviceUuid.toString();
        }
        String androidId = "" + Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // When ANDROID_ID is empty or equals this particular value, the fallback is random. Each
        // such call then returns a different ID: a random UUID followed by the current time in
        // hex.
        if (!TextUtils.isEmpty(androidId) && !androidId.equals("9774d56d682e549c")) {
            return androidId;
        } else {
            return UUID.randomUUID().toString() + Long.toHexString(System.currentTimeMillis());
        }
    }

    public static boolean isNotBlocked(Context context, String name) {
        // A name is blocked if it contains any entry of the blocked_names string array as a
        // substring; an empty array blocks nothing.
        String[] tmpBlockedName = context.getResources().getStringArray(R.array.blocked_names);
        for (String s : tmpBlockedName) {
            if (name.contains(s)) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasNotch(Context context) {
        String brand = getBuildBrand();
        boolean hasNotch = false;
        // The brand is lower-cased before matching the lowercase constants; unlisted brands report
        // no notch.
        switch (brand.toLowerCase()) {
            // Two brands share one reflective lookup through fall-through, and the third brand
            // below joins the same branch.
            case BRAND_HONOR:
                // fall through
            case BRAND_HUAWEI:
            case BRAND_VIVO:
                String className = "com.huawei.android.util.HwNotchSizeUtil";
                String functionName = "hasNotchInScreen";
                // This brand swaps in a different class and method, and that method takes the int
                // feature flag.
                if (brand.equalsIgnoreCase(BRAND_VIVO)) {
                    className = "android.util.FtFeature";
                    functionName = "isFeatureSupport";
                }
                try {
                    ClassLoader cl = context.getClassLoader();
                    // The vendor class is loaded reflectively, so on devices without it the lookup
                    // throws and hasNotch stays false.
                    Class HwNotchSizeUtil = cl.loadClass(className);
                    if (brand.equalsIgnoreCase(BRAND_VIVO)) {
                        Method get = HwNotchSizeUtil.getMethod(functionName, int.class);
                        hasNotch = (boolean) get.invoke(HwNotchSizeUtil, VIVO_NOTCH_FEATURE);
                    } else {
                        Method get = HwNotchSizeUtil.getMethod(functionName);
                        hasNotch = (boolean) get.invoke(HwNotchSizeUtil);
                    }
                } catch (ClassNotFoundException e) {
                    Logger.e(TAG,"hasNotchInScreen ClassNotFoundException");
                } catch (NoSuchMethodException e) {
                    Logger.e(TAG,"hasNotchInScreen NoSuchMethodException");
                } catch (Exception e) {
                    Logger.e(TAG,"hasNotchInScreen Exception");
                }
                break;

            case BRAND_OPPO:
                // This brand advertises the notch as a package-manager system feature instead of a
                // vendor class.
                hasNotch = context.getPackageManager().hasSystemFeature(
                        "com.oppo.feature.screen.heteromorphism");
                break;
            default:
                break;
        }
        return hasNotch;
    }

    /**
     * Returns 40 lowercase hex characters, the 20-byte HmacSHA1 digest; any failure, including a
     * null key or value, returns "".
     */
    public static String hmacSha1(String key, String value) {
        try {
            // Get an hmac_sha1 key from the raw key bytes
            byte[] keyBytes = key.getBytes("UTF-8");
            SecretKeySpec signingKey = new SecretKeySpec(keyBytes, "HmacSHA1");
            // Get an hmac_sha1 Mac instance and initialize with the signing key
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(signingKey);
            // Compute the hmac on input data bytes
            byte[] rawHmac = mac.doFinal(value.getBytes("UTF-8"));
            // Hex-encode the hmac
            return toHexString(rawHmac);
        } catch (Exception e) {
            return "";
        }
    }

    @Nullable
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public static String saveImageToMediaStore(Context context, Bitmap bitmap, int quality, String displayName) {
        try {
            ContentValues contentValues = new ContentValues();
            ContentResolver resolver = context.getContentResolver();
            contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, displayName);
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, JPEG_MIME_TYPE);
            // The file goes under the shared Pictures collection, at the path relative to primary
            // external storage.
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            Uri uri = context.getContentResolver()
                    .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            // A null uri from a failed insert makes this throw, which the catch turns into a null
            // return.
            OutputStream out = resolver.openOutputStream(uri);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.close();
            contentValues.clear();
            // IS_PENDING is cleared after the JPEG is written and the stream closed.
            contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0);
            resolver.update(uri, contentValues, null, null);
            // Returns the content URI string of the new row.
            return uri.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Nullable
    public static String saveImage(Context context, Bitmap bitmap, int quality, String displayName) {
        if (displayName.isEmpty()) {
            long currentMills = System.currentTimeMillis();
            displayName = currentMills + JPG_SUFFIX;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return saveImageToMediaStore(context, bitmap, quality, displayName);
        } else {
            return MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    bitmap, null, null);
        }
    }

    public static void scanFile(Context context, String filePath) {
        // Asks the media scanner to index the file so it appears in media queries; no completion
        // callback is given.
        MediaScannerConnection.scanFile(context, new String[]{
                filePath}, null, null);
    }

    public static void replaceFragment(FragmentManager fragmentManager, Fragment fragment,
                                        String tag, int containerViewId) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Nothing happens when a fragment with this tag is already attached, so repeated calls do
        // not stack duplicates.
        if (fragmentManager.findFragmentByTag(tag) == null) {
            try {
                transaction.replace(containerViewId, fragment, tag);
            } catch (Exception e) {
                Logger.log(TAG, "replaceFragment exception: " + e);
                return;
            }
            transaction.commit();
        }
    }

    public static void replaceFragmentWithBackStack(FragmentManager fragmentManager, Fragment fragment,
                                                    String tag, int containerViewId) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (fragmentManager.findFragmentByTag(tag) == null) {
            try {
                transaction.replace(containerViewId, fragment, tag);
            } catch (Exception e) {
                Logger.log(TAG, "replaceFragment exception: " + e);
                return;
            }
            // A null back-stack name lets Back undo this replace.
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    public static void runWithPermission(Activity activity, String permission, int requestCode,
                                         Runnable runnable) {
        boolean hasPermission = PermissionsUtils.checkHasPermission(activity, permission);
        // Without the permission the runnable is not run; this method only sends the request, and
        // the result arrives in the activity's permission callback.
        if (!hasPermission) {
            TPUtils.requestPermission(activity, permission, requestCode);
        } else {
            runnable.run();
        }
    }
}
