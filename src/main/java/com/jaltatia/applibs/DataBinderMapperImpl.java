/*
 * Supplies no bindings of its own and hands binding work to the two mappers returned by
 * collectDependencies. Its own getDataBinder overloads only enforce a tag rule and then return
 * null. Id-to-name and tag-to-layout lookups go through the two nested static tables. Because
 * tagRequiredIds and layoutIds are created empty, the tag check has nothing to match and
 * getLayoutId yields 0 for every tag.
 */
package com.jaltatia.applibs;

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
    public static final SparseIntArray tagRequiredIds = new SparseIntArray(0);

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 2 matches the two dependency mappers added below.
        ArrayList<DataBinderMapper> result = new ArrayList<>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.jaltatia.foundation.DataBinderMapperImpl());
        return result;
    }

    @Override
    public String convertBrIdToString(int localizedId) {
        // Only id 0 has a name; any other id gets null from SparseArray.get.
        return IdToLayoutName.namesById.get(localizedId);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        {
            // SparseIntArray.get returns 0 for an absent key, so only a layout stored with a
            // positive value demands a tag on the view.
            if (tagRequiredIds.get(layoutId) > 0) {
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty array returns null before views[0] is read, so no index exception can
        // occur.
        if (views == null || views.length == 0) {
            return null;
        }
        if (tagRequiredIds.get(layoutId) > 0) {
            if (views[0].getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag gives 0 without touching the map.
        if (tag == null) {
            return 0;
        }
        Integer layoutId = LayoutNameToId.layoutIds.get(tag);
        // An unknown tag makes get return null, which is turned into 0 here instead of being
        // unboxed into a NullPointerException.
        return layoutId == null ? 0 : layoutId;
    }


    public static class IdToLayoutName {
        public static final SparseArray<String> namesById = new SparseArray<String>(1);
        static {
            namesById.put(0, "_all");
        }
    }

    public static class LayoutNameToId {
        public static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(0);
    }
}
