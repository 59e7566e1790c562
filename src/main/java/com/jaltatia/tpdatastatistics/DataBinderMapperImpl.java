/*
 * Data-binding mapper for this module that binds none of its own layouts and instead lists three
 * dependency mappers so they are consulted as well. Its lookup tables are declared empty, so
 * layout lookups give 0 and binder lookups give null, and only BR id 0 has a name.
 */
package com.jaltatia.tpdatastatistics;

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
     * Layout ids that have a binding. It is empty here, so get returns the default 0 and the tag
     * checks below are skipped.
     */
    public static final SparseIntArray sIdKeys = new SparseIntArray(0);

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Order: base adapters, then the foundation module, then the network utility module.
        List<DataBinderMapper> localDataBinders = new ArrayList<>(3);
        localDataBinders.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        localDataBinders.add(new com.jaltatia.foundation.DataBinderMapperImpl());
        localDataBinders.add(new com.jaltatia.tpnetworkutil.DataBinderMapperImpl());
        return localDataBinders;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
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
        // A null or empty array returns null before any view is read; only views[0] is checked for
        // a tag.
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
        // A null tag, or a name missing from idByName, gives 0.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = StringIdMap.idByName.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Only id 0 maps to "_all"; any other id returns null.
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
