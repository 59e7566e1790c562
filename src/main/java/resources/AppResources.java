package resources;

import com.jaltatia.dealer.R;

/**
 * Resource ids the app's code reads through named groups, taken from the app's R.
 */
public final class AppResources {
    private AppResources() {
    }

    public static final class MessageStrings {
        private MessageStrings() {
        }

        // runtime permissions (permission.PermissionRequester)
        public static final int permissionTipsTitle = R.string.permission_tips_title;
        public static final int openSettings = R.string.permission_open_settings;
        public static final int storageReason = R.string.permission_storage_reason;
        public static final int locationReason = R.string.permission_location_reason;
        public static final int cameraReason = R.string.permission_camera_reason;
        public static final int storageRequireTip = R.string.permission_storage_require_tip;
        public static final int locationRequireTip = R.string.permission_location_require_tip;
        public static final int cameraRequireTip = R.string.permission_camera_require_tip;
        public static final int cancel = R.string.permission_cancel;
        public static final int goToSettings = R.string.permission_go_to_settings;
    }
}
