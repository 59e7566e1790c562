// Stand-in for the album picker library, the app's modified Matisse copy, which is not served (README, "Stand-ins").
package listener;

/**
 * Stand-in for the album picker library's selection listener (the app's modified Matisse copy, which is
 * not served): a SelectionCollection tells its context when an item was added or removed.
 */
public interface SelectionChangeCallback {
    void onSelectionChanged();
}
