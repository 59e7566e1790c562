/*
 * Accumulates crash report fields as string values in one JSONObject, keyed by the field's
 * toString or by a plain string, and exports them as a map or as JSON text.
 */
package crash.report;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaltatia.crash.collector.TPCollectField;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;
import org.json.JSONStringer;

public final class CollectedData {
    public final JSONObject json = new JSONObject();

    public Object get(@NonNull String str) {
        return json.opt(str);
    }

    public synchronized void put(@NonNull TPCollectField tPCollectField, @Nullable String str) {
        put(tPCollectField.toString(), str);
    }

    /**
     * Both put overloads lock the instance because collectors may write from separate tasks in
     * CrashReporter.collectAll. A null value is stored as an empty string, and any JSONException,
     * such as one for a null key, is dropped silently, leaving that key unset.
     */
    public synchronized void put(@NonNull String str, @Nullable String str2) {
        try {
            if (str2 == null) {
                json.put(str, "");
            } else {
                json.put(str, str2);
            }
        } catch (Exception unused) {
        }
    }

    /**
     * Key order follows the HashMap iteration in toMap, not insertion order, and any error yields
     * an empty string.
     */
    public String toJsonString() {
        try {
            Map<String, Object> map = toMap();
            JSONStringer object = new JSONStringer().object();
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                object.key(entry.getKey()).value(entry.getValue());
            }
            return object.endObject().toString();
        } catch (Exception unused) {
            return "";
        }
    }

    @NonNull
    public Map<String, Object> toMap() {
        Map<String, Object> hashMap = new HashMap<>(json.length());
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String next = keys.next();
            hashMap.put(next, get(next));
        }
        return hashMap;
    }
}
