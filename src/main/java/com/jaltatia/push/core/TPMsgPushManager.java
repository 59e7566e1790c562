/*
 * Chooses one vendor push service for the device's brand, registers it, and pulls the custom
 * "data" JSON out of the intent that a tapped push notification launches. The manager is a single
 * instance reached through getInstance; init stores the Application and runs
 * startPushCenter(false), which calls selectPushCenter to set mPushCenter and then registers that
 * center only if it reports itself enabled. deInit unregisters and clears the center, after which
 * init can pick one again. getPushMsgParamsData does not use the chosen center: it reads the brand
 * again and parses the intent extras in that brand's layout.
 */
package com.jaltatia.push.core;

import android.app.Application;
import android.content.Intent;
import android.os.BaseBundle;
import android.util.Log;

import com.jaltatia.push.bean.BasePushCenter;
import com.jaltatia.push.bean.TPMobilePhoneBrand;
import com.jaltatia.push.honor.HonorPushCenter;
import com.jaltatia.push.huawei.HuaWeiPushCenter;
import com.jaltatia.push.oppo.OPPOPushCenter;
import com.jaltatia.push.utils.TPMsgPushUtils;
import com.jaltatia.push.vivo.VIVOPushCenter;
import com.jaltatia.push.xiaomi.XiaoMiPushCenter;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

import log.Logger;

/**
 * The main class of messaging push.
 * Call the {@link #init(Application)} to initialize the components required for message push.
 * <p>
 *     TPMsgPushManager 对于第三方的方式为单例模式，集成时，在{@link Application} 类中初始化
 * </p>
 *
 */
public class TPMsgPushManager {

    private static final String TAG = TPMsgPushManager.class.getSimpleName();

    /**
     * Set by init before startPushCenter runs. If init is given null, startPushCenter throws
     * AssertionError, which is an Error and so is not caught by init's catch of Exception.
     */
    private Application mApplication;

    @Nullable
    private BasePushCenter mPushCenter;

    /**
     * Clearing the field after unregistering makes a second deInit a no-op.
     */
    public void deInit() {
        if (mPushCenter != null) {
            mPushCenter.unregisterPush();
            mPushCenter = null;
        }
    }

    @Nullable
    public JSONObject getPushMsgParamsData(Intent intent) {

        JSONObject paramsObj = null;
        TPMobilePhoneBrand brand = TPMsgPushUtils.getMobilePhoneBrand();

        Log.d(TAG, "[getPushMsgParamsData] brand: " + brand.getName());

        switch (brand) {
            case Xiaomi: {
                MiPushMessage miPushMessage = (MiPushMessage) intent.getSerializableExtra("key_message");
                if (miPushMessage != null) {

                    Log.e(TAG, "[getPushMsgParamsData] from MiPushMessage: " + miPushMessage);

                    try {
                        JSONObject miPushMessageJson = new JSONObject((miPushMessage).getContent());
                        JSONObject contentJsonObj = miPushMessageJson.optJSONObject("params");

                        if (contentJsonObj != null) {
                            paramsObj = contentJsonObj.optJSONObject("data");
                        }
                    } catch (JSONException e) {
                        Logger.e(TAG, "[getPushMsgParamsData] parse json fail\n" + e);
                    }
                } else {
                    Log.d(TAG, "[getPushMsgParamsData] MiPushMessage is null");
                }
            }
            break;
            case Oppo:
            case Huawei:
            case Honor: {
                BaseBundle bundle = intent.getExtras();
                if (bundle != null) {
                    for (String key : bundle.keySet()) {
                        // Bundle.getString returns null for a value that is not a String, so such
                        // keys are logged and then skipped by the null check below.
                        String value = bundle.getString(key);
                        Log.d(TAG, "[getPushMsgParamsData] from bundle, key = " + key + ", content = " + value);

                        if (key.equals("params") && value != null) {

                            try {
                                JSONObject valuejsonObject = new JSONObject(value);
                                paramsObj = valuejsonObject.optJSONObject("data");
                                // This break leaves only the key loop, not the switch. It runs
                                // after the first "params" extra that parses, even if that extra
                                // has no "data" object.
                                break;
                            } catch (JSONException e) {
                                Logger.e(TAG, "[getPushMsgParamsData] parse json fail\n" + e);
                            }
                        }
                    }
                } else {
                    Log.d(TAG, "[getPushMsgParamsData] bundle is null");
                }
            }
            break;
            case Vivo: {
                BaseBundle bundle = intent.getExtras();
                if (bundle != null) {
                    for (String key : bundle.keySet()) {
                        String value = bundle.getString(key);
                        Log.d(TAG, "[getPushMsgParamsData] from bundle, key = " + key + ", content = " + value);

                        if (key.equals("payload") && value != null) {

                            try {
                                JSONObject valuejsonObject = new JSONObject(value);
                                JSONObject contentJsonObj = valuejsonObject.optJSONObject("params");

                                if (contentJsonObj != null) {
                                    paramsObj = contentJsonObj.optJSONObject("data");
                                    // Unlike the Oppo, Huawei and Honor case, this loop stops only
                                    // once a "params" object is found inside the payload.
                                    break;
                                }
                            } catch (JSONException e) {
                                Logger.e(TAG, "[getPushMsgParamsData] parse json fail\n" + e);
                            }
                        }
                    }
                } else {
                    Log.d(TAG, "[getPushMsgParamsData] bundle is null");
                }
            }
            break;
            default:
                break;
        }

        return paramsObj;
    }

    /**
     * An exception thrown while a vendor center is built or registered is logged here. The field
     * then keeps the value it had before the failing assignment, which is null on a first call.
     */
    public void init(Application application) {
        mApplication = application;

        try {
            startPushCenter(false);
        } catch (Exception e) {
            Logger.e(TAG, e.toString());
        }
    }

    /**
     * True whenever a center was chosen, even one that is disabled and therefore was not
     * registered.
     */
    public boolean isInit() {
        if (mPushCenter == null) {
            Log.e(TAG, "pushCenter not init");
            return false;
        }

        return true;
    }

    private void startPushCenter(boolean debugPush) {
        if (mApplication == null) {
            throw new AssertionError("mApplication is null");
        }

        selectPushCenter(debugPush);
        // A center whose isEnabled() is false is not registered.
        if (mPushCenter != null && mPushCenter.isEnabled()) {
            Log.d(TAG, "push service available, push name is " + mPushCenter.name());
            mPushCenter.registerPush();
        }
    }

    /**
     * Oppo and Vivo get a center only when their own support check passes. Honor falls back to a
     * Huawei center when its check fails. Huawei and Xiaomi are used without a check, and every
     * other brand gets null. The debug flag replaces all of this with the Xiaomi default center.
     */
    private void selectPushCenter(boolean debugPush) {
        if (debugPush) {
            mPushCenter = createDefaultPushCenter();
        } else {
            switch (TPMsgPushUtils.getMobilePhoneBrand()) {
                case Oppo:
                    if (OPPOPushCenter.isSupportPush(mApplication.getApplicationContext())) {
                        this.mPushCenter = new OPPOPushCenter(mApplication.getApplicationContext());
                    } else {
                        mPushCenter = null;
                    }

                    break;
                case Honor:

                        if (HonorPushCenter.isSupportPush(mApplication.getApplicationContext())) {
                            Log.d(TAG, "support honor push");
                            this.mPushCenter = new HonorPushCenter(mApplication.getApplicationContext());
                        } else {
                            Log.d(TAG, "not support honor push");
                            // fall back to Huawei push
                            this.mPushCenter = new HuaWeiPushCenter(mApplication);
                        }

                    break;
                case Huawei:
                    this.mPushCenter = new HuaWeiPushCenter(mApplication);
                    break;
                case Xiaomi:
                    this.mPushCenter = new XiaoMiPushCenter(mApplication);
                    break;
                case Vivo:
                    if(VIVOPushCenter.isSupportPush(mApplication.getApplicationContext())) {
                        this.mPushCenter = new VIVOPushCenter(mApplication.getApplicationContext());
                    }
                    else {
                        mPushCenter = null;
                    }

                    break;
                default:
                    mPushCenter = null;
                    break;
            }
        }

        // Only logged. The caller registers only an enabled center.
        if (mPushCenter == null || !mPushCenter.isEnabled()) {
            Log.d(TAG, "push service is not available");
        }
    }

    /**
     * The holder class is initialised on the first getInstance call, so the instance is created
     * lazily, and the JVM's class initialisation creates it only once.
     */
    public static class SingletonHolder {
        private static final TPMsgPushManager sInstance = new TPMsgPushManager();
    }

    private TPMsgPushManager() {}

    /**
     * Fails hard with AssertionError instead of returning a disabled center, so the debug path
     * cannot end in a silent "not available".
     */
    private BasePushCenter createDefaultPushCenter() {
        BasePushCenter defaultPushCenter = new XiaoMiPushCenter(this.mApplication.getApplicationContext());
        if (!defaultPushCenter.isEnabled()) {
            throw new AssertionError("default PushCenter init failed");
        }
        return defaultPushCenter;
    }

    public static TPMsgPushManager getInstance() {
        return SingletonHolder.sInstance;
    }

}
