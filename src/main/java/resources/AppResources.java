package resources;

import com.jaltatia.dealer.R;

/**
 * The app's resource ids read as nested groups.
 */
public final class AppResources {
    public static final class MessageStrings {
        public static final int USER_AGREEMENT = R.string.user_agreement;
        public static final int USER_AGREEMENT_PAGE_TITLE = R.string.user_agreement_page_title;
        public static final int USER_AGREEMENT_URL = R.string.user_agreement_url;
        public static final int PRIVATE_POLICY = R.string.private_policy;
        public static final int PRIVATE_POLICY_PAGE_TITLE = R.string.private_policy_page_title;
        public static final int PRIVATE_POLICY_URL = R.string.private_policy_url;
    }
}
