/*
 * Data-binding mapper for this module, with empty lookup tables. No layout maps to a binding, so
 * getDataBinder returns null and getLayoutId returns 0 for every key. BR id 0 maps to "_all". The
 * base adapters mapper is the only declared dependency.
 */
package com.jaltatia.foundation;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Maps layout ids to internal binding ids. It is empty, so every lookup yields the default 0.
     */
    public static final SparseIntArray ID_LOOKUP;

    public static class IdToNameHolder {
        public static final SparseArray<String> NAME_LOOKUP = new SparseArray<>(1);

        static {
            NAME_LOOKUP.put(0, "_all");
        }
    }

    public static class KeyToIdHolder {
        public static final HashMap<String, Integer> KEY_LOOKUP = new HashMap<>(0);
    }

    static {
        ID_LOOKUP = new SparseIntArray(0);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // A single dependency mapper, the library's base adapters.
        ArrayList<DataBinderMapper> bindingMappers = new ArrayList<>(1);
        bindingMappers.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return bindingMappers;
    }

    @Override
    public String convertBrIdToString(int id) {
        return IdToNameHolder.NAME_LOOKUP.get(id);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int i) {
        int id = ID_LOOKUP.get(i);
        // The tag check only applies to layouts with a positive internal id.
        if (id > 0 && view.getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        switch (id) {
            default:
                return null;
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int i) {
        // Null or empty arrays skip the tag check; otherwise only the first view's tag is
        // inspected.
        if (!(views == null || views.length == 0 || ID_LOOKUP.get(i) <= 0)) {
            if (views[0].getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String str) {
        // Null keys and unknown keys both resolve to 0.
        if (str == null) {
            return 0;
        }
        Integer num = KeyToIdHolder.KEY_LOOKUP.get(str);
        return num != null ? num.intValue() : 0;
    }
}
