/*
 * Stand-in for Huawei AGConnect core (AGConnectServicesConfig): reads a value from the app's
 * assets/agconnect-services.json by a slash-separated path such as "client/app_id"; null when the
 * file or the value is missing.
 */
package com.huawei.agconnect.config;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class AGConnectServicesConfig {
    private final JSONObject config;

    private AGConnectServicesConfig(JSONObject config) {
        this.config = config;
    }

    public static AGConnectServicesConfig fromContext(Context context) {
        JSONObject config = new JSONObject();
        try (InputStream in = context.getAssets().open("agconnect-services.json")) {
            config = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            // no configuration shipped
        }
        return new AGConnectServicesConfig(config);
    }

    public String getString(String path) {
        JSONObject node = config;
        String[] parts = path.split("/");
        for (int i = 0; i < parts.length - 1 && node != null; i++) {
            node = node.optJSONObject(parts[i]);
        }
        return node == null ? null : node.optString(parts[parts.length - 1], null);
    }
}
