package com.jaltatia.push.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.jaltatia.phone.system.TPSystemUtils;
import com.jaltatia.push.bean.TPMobilePhoneBrand;
import com.jaltatia.push.bean.TPPushAppInfo;

import org.jetbrains.annotations.Nullable;

/**
 * The phone's brand and the push services' app ids and keys from the manifest's meta-data.
 */
public final class TPMsgPushUtils {

    private TPMsgPushUtils() {
    }

    public static TPMobilePhoneBrand getMobilePhoneBrand() {
        String brandName = TPSystemUtils.getPhoneBrand().getName();
        for (TPMobilePhoneBrand brand : TPMobilePhoneBrand.values()) {
            if (brand.getName().equals(brandName)) {
                return brand;
            }
        }
        return TPMobilePhoneBrand.Unknown;
    }

    /**
     * The meta-data value as text, or null when absent.
     */
    @Nullable
    public static String getMetaData(Context context, String name) {
        Object value = metaData(context).get(name);
        return value == null ? null : String.valueOf(value);
    }

    /**
     * 0 when absent or not an integer.
     */
    public static int getIntMetaData(Context context, String name) {
        return metaData(context).getInt(name, 0);
    }

    /**
     * Only Xiaomi's id and key are read this way; null for other brands.
     */
    @Nullable
    public static TPPushAppInfo getPushInfo(Context context, TPMobilePhoneBrand brand) {
        if (brand != TPMobilePhoneBrand.Xiaomi) {
            return null;
        }
        TPPushAppInfo appInfo = new TPPushAppInfo();
        appInfo.setAppId(getMetaData(context, "com.xiaomi.push.app_id"));
        appInfo.setAppKey(getMetaData(context, "com.xiaomi.push.app_key"));
        return appInfo;
    }

    private static Bundle metaData(Context context) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null ? Bundle.EMPTY : metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return Bundle.EMPTY;
        }
    }
}
