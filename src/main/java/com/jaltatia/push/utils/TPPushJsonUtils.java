/*
 * Converts objects, lists and maps to and from JSON through one lazily built Moshi instance.
 * Single-object and map calls ask Moshi for a fresh adapter each time, while list adapters are
 * kept per element class in a static HashMap. Reading methods log an IOException and return null
 * instead of throwing it. Writing methods return null for null input.
 */
package com.jaltatia.push.utils;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

import log.Logger;

public class TPPushJsonUtils {
    private static final String logTag = TPPushJsonUtils.class.getSimpleName();
    /**
     * Keyed by element class, and it gains one entry per distinct class. No code here ever removes
     * entries.
     */
    private static final Map<Object, JsonAdapter<List<?>>> listAdapterCache = new HashMap();
    private static Moshi moshi = null;

    private TPPushJsonUtils() {
    }

    // Map and Collection subtypes are looked up by their base interface.
    private static <T> Class toRawType(Class<T> cls) {
        // For example, a HashMap argument resolves to Map and an ArrayList resolves to Collection,
        // so the adapter is requested for the base interface rather than the concrete class.
        if (Map.class.isAssignableFrom(cls)) {
            return Map.class;
        }
        if (Collection.class.isAssignableFrom(cls)) {
            return Collection.class;
        }
        return cls;
    }

    private static <T> JsonAdapter<List<?>> listAdapter(Class<T> cls) {
        // On a miss, this builds an adapter for List of cls and stores it, so later calls with the
        // same class reuse it.
        JsonAdapter<List<?>> jsonAdapter = (JsonAdapter) listAdapterCache.get(cls);
        if (jsonAdapter == null) {
            jsonAdapter = impl().adapter(Types.newParameterizedType(List.class, cls));
            listAdapterCache.put(cls, jsonAdapter);
        }
        return jsonAdapter;
    }

    @Nullable
    public static <T> T fromJson(String data, Class classOfT) {
        String TAG = logTag;
        // The target class is widened by toRawType first, so asking for an ArrayList yields a
        // Collection adapter.
        JsonAdapter<T> adapter = impl().adapter((Class<T>) toRawType(classOfT));
        try {
            // A JSON null literal parses to null, so the caller gets null both for that and for a
            // caught IOException. Only IOException is caught here, and other exceptions from the
            // adapter propagate.
            T json = adapter.fromJson(data);
            if (json != null) {
                return json;
            }
            return null;
        } catch (IOException e) {
            Logger.e(TAG, e.toString());
            return null;
        }
    }

    @Nullable
    public static <T> List<T> fromJsonArray(String data, Class<T> classOfT) {
        try {
            // Shares the cached list adapter with toJsonArray for the same element class.
            return (List<T>) listAdapter(classOfT).fromJson(data);
        } catch (IOException e) {
            Logger.e(logTag, e.toString());
            return null;
        }
    }

    /**
     * The first call builds a default Moshi and stores it in the static field, and later calls
     * return that same instance.
     */
    public static Moshi impl() {
        Moshi moshi2 = moshi;
        if (moshi2 != null) {
            return moshi2;
        }
        Moshi build = new Moshi.Builder().build();
        moshi = build;
        return build;
    }

    @Nullable
    public static <T> String toJson(T t) {
        if (t == null) {
            return null;
        }
        // The adapter comes from the runtime class of t, widened by toRawType, rather than from
        // the declared type T.
        return impl().adapter((Class<T>) toRawType(t.getClass())).toJson(t);
    }

    @Nullable
    public static <T> String toJsonArray(List<T> ts, Class<T> classOfT) {
        if (ts == null) {
            return null;
        }
        return listAdapter(classOfT).toJson(ts);
    }

    private static <K, V> JsonAdapter<Map<K, V>> mapAdapter(Type keyType, Type valueType) {
        return impl().adapter(Types.newParameterizedType(Map.class, keyType, valueType));
    }

    @Nullable
    public static <K, V> Map<K, V> fromJson(Type keyType, Type valueType, String data) {
        String TAG = logTag;
        JsonAdapter<Map<K, V>> adapter = mapAdapter(keyType, valueType);
        try {
            Map<K, V> results = (Map<K, V>) adapter.fromJson(data);
            if (results != null) {
                return results;
            }
            return null;
        } catch (IOException e) {
            Logger.e(TAG, e.toString());
            return null;
        }
    }
}
