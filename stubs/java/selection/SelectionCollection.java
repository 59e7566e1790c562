// Stand-in for the album picker library, the app's modified Matisse copy, which is not served (README, "Stand-ins").
package selection;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.jaltatia.dealer.R;
import com.jaltatia.matisse.custom.internal.entity.SelectionSpec;
import com.jaltatia.matisse.internal.entity.IncapableCause;
import com.jaltatia.matisse.internal.entity.Item;

import java.util.ArrayList;
import java.util.List;

import listener.SelectionChangeCallback;

/**
 * Stand-in for the album picker library's selection (the app's modified Matisse copy, which is not
 * served): the picked items in the order they were picked, kept across recreation in a Bundle. A
 * context that is a SelectionChangeCallback is told of each add and remove.
 */
public class SelectionCollection {
    public static final String STATE_SELECTION = "state_selection";

    private final Context context;
    private ArrayList<Item> items = new ArrayList<>();

    public SelectionCollection(Context context) {
        this.context = context;
    }

    public void restoreState(Bundle state) {
        ArrayList<Item> saved = state == null ? null : state.getParcelableArrayList(STATE_SELECTION);
        items = saved == null ? new ArrayList<>() : new ArrayList<>(saved);
    }

    public void saveState(Bundle outState) {
        outState.putParcelableArrayList(STATE_SELECTION, new ArrayList<>(items));
    }

    public Bundle asBundle() {
        Bundle bundle = new Bundle();
        saveState(bundle);
        return bundle;
    }

    public List<Item> asList() {
        return new ArrayList<>(items);
    }

    /** The selection as its state to report: a copy of the picked items. */
    public List<Item> getSelectionState() {
        return asList();
    }

    public int getSelectedCount() {
        return items.size();
    }

    public int getMaxCount() {
        return SelectionSpec.getInstance().maxSelectable;
    }

    public void overwrite(List<Item> selection) {
        items = selection == null ? new ArrayList<>() : new ArrayList<>(selection);
    }

    public boolean isSelected(Item item) {
        return items.contains(item);
    }

    public boolean add(Item item) {
        boolean added = !items.contains(item) && items.add(item);
        notifyChanged(added);
        return added;
    }

    public boolean remove(Item item) {
        boolean removed = items.remove(item);
        notifyChanged(removed);
        return removed;
    }

    /** 1 for the first item picked, and so on; Integer.MIN_VALUE for one not picked. */
    public int checkedNumOf(Item item) {
        int index = items.indexOf(item);
        return index < 0 ? Integer.MIN_VALUE : index + 1;
    }

    public boolean maxSelectableReached() {
        return items.size() >= getMaxCount();
    }

    /** Why the item can't be added, or null when it can. */
    public IncapableCause checkAcceptable(Item item) {
        if (maxSelectableReached()) {
            return new IncapableCause(context.getString(R.string.matisse_max_selectable, getMaxCount()));
        }
        return null;
    }

    public List<Uri> asUriList() {
        List<Uri> uris = new ArrayList<>();
        for (Item item : items) {
            uris.add(item.getContentUri());
        }
        return uris;
    }

    public List<String> asPathList() {
        List<String> paths = new ArrayList<>();
        for (Item item : items) {
            paths.add(item.path);
        }
        return paths;
    }

    private void notifyChanged(boolean changed) {
        if (changed && context instanceof SelectionChangeCallback) {
            ((SelectionChangeCallback) context).onSelectionChanged();
        }
    }
}
