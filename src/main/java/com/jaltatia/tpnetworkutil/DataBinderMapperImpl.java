/*
 * Data-binding mapper for the network utility module, which has no layouts of its own and defers
 * to the library's base adapter mapper. With its tables declared empty, binder lookups return
 * null, layout lookups return 0, and only BR id 0 converts to a name.
 */
package com.jaltatia.tpnetworkutil;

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
     * Empty as declared, so get yields 0 for every layout id and no tag is required.
     */
    public static final SparseIntArray sIdKeys = new SparseIntArray(0);

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The only dependency is the base adapters mapper.
        List<DataBinderMapper> localDataBinders = new ArrayList<>(1);
        localDataBinders.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return localDataBinders;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // A tag is demanded only for layouts registered in sIdKeys; with none registered, this
        // returns null.
        if (sIdKeys.get(layoutId) > 0) {
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Null or empty input returns null; otherwise only the first view's tag is examined.
        if(views == null || views.length == 0) {
            return null;
        }
        if (sIdKeys.get(layoutId) > 0) {
            Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }


    @Override
    public int getLayoutId(String tag) {
        // Unknown or null tags resolve to 0, the same value as an unregistered layout.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = StringIdMap.idByName.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Returns null for any id other than 0.
        String name = IdNameMap.nameById.get(localId);
        return name;
    }

    public static class StringIdMap {
        public static final HashMap<String, Integer> idByName = new HashMap<>(0);
    }

    public static class IdNameMap {
        public static final SparseArray<String> nameById = new SparseArray<>(1);

        static {
            nameById.put(0, "_all");
        }
    }
}
