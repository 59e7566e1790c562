/*
 * Keeps the R.string ids of five push fields in StringIds; these are resource ids, so callers
 * still resolve each one to its text through Resources.getString.
 */
package app.pushres;

import com.jaltatia.dealer.R;

/**
 * Resource ids read by the push code, from the app's R.
 */
public final class AppResources {
    private AppResources() {
    }

    public static final class StringIds {
        public static final int PUSH_TERM_ID = R.string.PUSH_TERM_ID;
        public static final int PUSH_TIMESTAMP = R.string.PUSH_TIMESTAMP;
        public static final int PUSH_NONCE = R.string.PUSH_NONCE;
        public static final int PUSH_CLIENT_ID = R.string.PUSH_CLIENT_ID;
        public static final int PUSH_SIGNATURE = R.string.PUSH_SIGNATURE;

        private StringIds() {
        }
    }
}
