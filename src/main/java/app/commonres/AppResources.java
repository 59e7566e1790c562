package app.commonres;

import com.jaltatia.dealer.R;

/**
 * Resource ids read by the app's common code, from the app's R.
 */
public final class AppResources {
    private AppResources() {
    }

    public static final class MessageStrings {
        public static final int PAGE_PREFIX = R.string.PAGE_PREFIX;

        private MessageStrings() {
        }
    }
}
