// Stand-in for the album picker library, the app's modified Matisse copy, which is not served (README, "Stand-ins").
package media;

/**
 * Stand-in for the album picker library's size helper (the app's modified Matisse copy, which is not
 * served).
 */
public final class FileSizeUtils {
    private FileSizeUtils() {
    }

    /** The size in MB, to one decimal. */
    public static float getSize(long bytes) {
        return Math.round(bytes * 10f / (1024 * 1024)) / 10f;
    }
}
