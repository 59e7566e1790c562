package res;

import com.jaltatia.dealer.R;

/**
 * The app's resource ids read as nested groups.
 */
public final class AppResources {
    public static final class MessageStrings {
        public static final int picture_directory = R.string.picture_directory;
    }
}
