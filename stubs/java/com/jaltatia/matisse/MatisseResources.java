// Stand-in for the album picker library, the app's modified Matisse copy, which is not served (README, "Stand-ins").
package com.jaltatia.matisse;

import com.jaltatia.dealer.R;

/**
 * Stand-in for the album picker library's resource names (the app's modified Matisse copy, which is
 * not served): the names its classes read resources under, each the app's own R id.
 */
public final class MatisseResources {
    private MatisseResources() {
    }

    public static final class id {
        public static final int PREVIEW = R.id.matisse_preview;
        public static final int DONE = R.id.matisse_done;
        public static final int CANCEL = R.id.matisse_cancel;
        public static final int POPUP = R.id.matisse_popup;
        public static final int CAMERA = R.id.matisse_camera;
        public static final int ARROW = R.id.matisse_arrow;
        public static final int TITLE = R.id.matisse_title;
        public static final int FRAGMENT_CONTAINER = R.id.matisse_fragment_container;
        public static final int EMPTY = R.id.matisse_empty;
    }

    public static final class string {
        public static final int DONE = R.string.matisse_done;
        public static final int DONE_WITH_COUNT = R.string.matisse_done_with_count;
        public static final int PERMISSION_DENIED_TITLE = R.string.matisse_permission_denied_title;
        public static final int PERMISSION_DENIED_MESSAGE = R.string.matisse_permission_denied_message;
        public static final int PERMISSION_CAMERA_RATIONALE = R.string.matisse_camera_rationale;
    }

    public static final class layout {
        public static final int ACTIVITY_LOCAL_MATISSE = R.layout.matisse_activity_local;
    }

    public static final class color {
        public static final int STATUS_BAR = R.color.matisse_status_bar;
    }

    public static final class Drawables {
        public static final int CLEAR = R.drawable.matisse_clear;
        public static final int arrowUp = R.drawable.matisse_arrow_up;
        public static final int arrowDown = R.drawable.matisse_arrow_down;
    }

    public static final class Layouts {
        public static final int albumFolderPopup = R.layout.matisse_album_folder_popup;
    }

    public static final class Id {
        public static final int albumList = R.id.matisse_album_list;
        public static final int popupBackground = R.id.matisse_popup_background;
    }

    public static final class Dimens {
        public static final int albumItemHeight = R.dimen.matisse_album_item_height;
    }
}
