/*
 * Holds only int constants, each set from the app's R, in nested classes named like R's own
 * groups, so a widget reads AppResources.layout.addressPage where it would otherwise read
 * R.layout.address_page.
 */
package app.config;

import com.jaltatia.dealer.R;

/**
 * Names the UI library's widgets (address picker, long button) read resources under, each the app's
 * own R id.
 */
public final class AppResources {
    /**
     * The private constructor keeps the holder from being instantiated; callers only read its
     * static fields.
     */
    private AppResources() {
    }

    public static final class layout {
        public static final int addressPickerView = R.layout.address_picker_view;
        public static final int addressPage = R.layout.address_page;
        public static final int addressItem = R.layout.address_item;
        public static final int longButton = R.layout.long_button;
    }

    /**
     * The constant names differ from the R names. textView and button take the long_button ids,
     * and every other field takes an address_ id, so search by the R name when renaming a view id
     * in a layout.
     */
    public static final class id {
        public static final int viewPager = R.id.address_view_pager;
        public static final int loadingImage = R.id.address_loading_image;
        public static final int header = R.id.address_header;
        public static final int provinceTab = R.id.address_province_tab;
        public static final int cityTab = R.id.address_city_tab;
        public static final int districtTab = R.id.address_district_tab;
        public static final int provinceIndicator = R.id.address_province_indicator;
        public static final int cityIndicator = R.id.address_city_indicator;
        public static final int districtIndicator = R.id.address_district_indicator;
        public static final int clearButton = R.id.address_clear_button;
        public static final int confirmButton = R.id.address_confirm_button;
        public static final int closeButton = R.id.address_close_button;
        public static final int recyclerView = R.id.address_recycler_view;
        public static final int nameText = R.id.address_name_text;
        public static final int checkIcon = R.id.address_check_icon;
        public static final int textView = R.id.long_button_text;
        public static final int button = R.id.long_button;
    }

    /**
     * selectedColor and normalColor are color resource ids, not ARGB values; resolve them through
     * Resources or ContextCompat before painting with them.
     */
    public static final class color {
        public static final int selectedColor = R.color.address_selected;
        public static final int normalColor = R.color.address_normal;
    }

    public static final class string {
        public static final int selectHint = R.string.address_select_hint;
    }

    public static final class anim {
        public static final int loadingRotate = R.anim.address_loading_rotate;
    }
}
