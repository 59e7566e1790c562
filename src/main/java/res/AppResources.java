package res;

import com.jaltatia.dealer.R;

/**
 * Names the code reads resources under, each the app's own R id.
 */
public final class AppResources {
    private AppResources() {
    }


    public static final class color {
        public static final int system_bar = R.color.base_system_bar;
        public static final int page_background = R.color.base_page_background;
    }

    public static final class ColorIds {
        public static final int DEFAULT_TEXT_COLOR = R.color.base_dialog_text;
        public static final int THIRD_BUTTON_TEXT_COLOR = R.color.base_dialog_confirm_text;
        public static final int toastBackground = R.color.base_toast_background;
        public static final int toastText = R.color.base_toast_text;
    }

    public static final class Drawables {
        public static final int default_share_thumb = R.drawable.applogo_80;
    }

    public static final class MessageStrings {
        public static final int picture_directory = R.string.picture_directory;
        public static final int link_copied = R.string.link_copied;
        public static final int qq_not_installed = R.string.qq_not_installed;
        public static final int wechat_not_installed = R.string.wechat_not_installed;
        public static final int sina_not_installed = R.string.sina_not_installed;
        public static final int storage_permission_reason = R.string.storage_permission_reason;
        public static final int permission_denied = R.string.permission_denied;
    }

    public static final class LayoutIds {
        public static final int TIPS_DIALOG = R.layout.base_tips_dialog;
        public static final int TIPS_DIALOG_SIMPLE = R.layout.base_tips_dialog_simple;
        public static final int LOADING = R.layout.base_loading_dialog;
        public static final int toast = R.layout.base_toast;
        public static final int toastDialog = R.layout.base_toast_dialog;
    }

    public static final class StyleIds {
        public static final int LOADING_THEME = R.style.BaseLoadingDialogTheme;
    }

    public static final class ViewIds {
        public static final int TITLE = R.id.base_tips_title;
        public static final int CONTENT = R.id.base_tips_content;
        public static final int SUB_CONTENT_LAYOUT = R.id.base_tips_sub_content_layout;
        public static final int SUB_CONTENT = R.id.base_tips_sub_content;
        public static final int CHECK_BOX = R.id.base_tips_check_box;
        public static final int BUTTON_CONTAINER = R.id.base_tips_button_container;
        public static final int FIRST_BUTTON = R.id.base_tips_first_button;
        public static final int SECOND_BUTTON = R.id.base_tips_second_button;
        public static final int THIRD_BUTTON = R.id.base_tips_third_button;
        public static final int MESSAGE = R.id.base_loading_message;
        public static final int PROGRESS = R.id.base_loading_progress;
        public static final int ICON = R.id.base_loading_icon;
        public static final int toastMessage = R.id.base_toast_message;
        public static final int toastText = R.id.base_toast_text;
    }
}
