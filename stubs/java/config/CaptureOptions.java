// Stand-in for the album picker library, the app's modified Matisse copy, which is not served (README, "Stand-ins").
package config;

/**
 * Stand-in for the album picker library's capture settings (the app's modified Matisse copy, which is
 * not served): where a photo taken from the picker is shared from, and whether the albums list it.
 */
public class CaptureOptions {
    /** The photo is handed to the media scanner, so it shows in the albums. */
    public final boolean isPublic;
    /** The FileProvider authority the camera app writes through. */
    public final String authority;

    public CaptureOptions(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
