// Stand-in for the album picker library, the app's modified Matisse copy, which is not served (README, "Stand-ins").
package util;

import com.jaltatia.matisse.internal.entity.Item;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the album picker library's list helpers (the app's modified Matisse copy, which is not
 * served). A null name stands for "not renamed".
 */
public final class SelectionListUtils {
    private SelectionListUtils() {
    }

    public static ArrayList<Item> newList(int capacity) {
        return new ArrayList<>(capacity);
    }

    public static ArrayList<Item> copyItems(List<Item> source, ArrayList<Item> target) {
        target.addAll(source);
        return target;
    }

    public static List<String> newNameList(int size) {
        return new ArrayList<>(Collections.nCopies(size, (String) null));
    }

    /** The items with the name at the same index given to each that has one. */
    public static ArrayList<Item> attachNames(List<Item> items, List<String> names) {
        ArrayList<Item> named = new ArrayList<>(items);
        for (int i = 0; i < named.size() && i < names.size(); i++) {
            if (names.get(i) != null) {
                named.get(i).name = names.get(i);
            }
        }
        return named;
    }
}
