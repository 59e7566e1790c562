// Stand-in for the album picker library, the app's modified Matisse copy, which is not served (README, "Stand-ins").
package callback;

import selection.SelectionCollection;

/**
 * Stand-in for the album picker library's host callbacks (the app's modified Matisse copy, which is not
 * served): what the media grid asks of the activity that holds it.
 */
public final class MatisseCallbacks {
    private MatisseCallbacks() {
    }

    /** Hands the grid the picker's selection. */
    public interface OnSelectionListener {
        SelectionCollection getSelectionCollection();
    }

    /** Told when the grid changed the selection. */
    public interface OnAlbumListener {
        void dispatchSelectionChanged();
    }

    /** Told when the grid's camera tile was tapped. */
    public interface OnCaptureListener {
        void launchCamera();
    }
}
