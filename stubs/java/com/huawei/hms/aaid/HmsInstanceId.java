/*
 * Stand-in for Huawei HMS push (com.huawei.hms.aaid.HmsInstanceId), which no registry here serves.
 * The push service is not rebuilt: the AAID and the push token are made here, once per install,
 * and kept in the app's preferences until deleted.
 */
package com.huawei.hms.aaid;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.aaid.entity.AAIDResult;
import com.huawei.hms.common.ApiException;

import java.util.UUID;

public class HmsInstanceId {
    private static final String KEY_AAID = "aaid";
    private static final String KEY_TOKEN = "token";

    private final SharedPreferences prefs;

    private HmsInstanceId(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("hms_standin", Context.MODE_PRIVATE);
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context);
    }

    public Task<AAIDResult> getAAID() {
        return Task.forResult(new AAIDResult(getOrMake(KEY_AAID)));
    }

    public String getToken(String appId, String scope) throws ApiException {
        return getOrMake(KEY_TOKEN);
    }

    public void deleteAAID() throws ApiException {
        prefs.edit().remove(KEY_AAID).commit();
    }

    public void deleteToken(String appId, String scope) throws ApiException {
        prefs.edit().remove(KEY_TOKEN).commit();
    }

    /** Each getInstance is a new object, so the install-wide value is made under the class lock. */
    private String getOrMake(String key) {
        synchronized (HmsInstanceId.class) {
            String value = prefs.getString(key, null);
            if (value == null) {
                value = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString(key, value).commit();
            }
            return value;
        }
    }
}
