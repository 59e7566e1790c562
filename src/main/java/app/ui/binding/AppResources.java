/*
 * Mirrors R.layout and R.id under the same names for the binding code. LayoutIds holds ten layout
 * ids and ViewIds thirty-seven view ids, and each field is set from the R entry of the same name,
 * so a lookup by name here matches the resource name in XML.
 */
package app.ui.binding;

import com.jaltatia.dealer.R;

/**
 * Names the code reads resources under, each the app's own R id.
 */
public final class AppResources {
    /**
     * The constructor is private so the class is never instantiated; only the nested constants are
     * read.
     */
    private AppResources() {
    }

    /**
     * These ids are for inflating. The names constraint_text, detail and single_text also appear
     * in ViewIds, but there they are view ids: different resources with different values. Passing
     * the other class's constant to inflate or findViewById therefore throws or finds nothing.
     */
    public static final class LayoutIds {
        public static final int panel = R.layout.panel;
        public static final int check_row = R.layout.check_row;
        public static final int constraint_text = R.layout.constraint_text;
        public static final int detail = R.layout.detail;
        public static final int frame = R.layout.frame;
        public static final int progress_row = R.layout.progress_row;
        public static final int single_text = R.layout.single_text;
        public static final int single_view = R.layout.single_view;
        public static final int three_text = R.layout.three_text;
        public static final int view_texts = R.layout.view_texts;
    }

    /**
     * Renaming an id in a layout XML removes the R field this class reads, so the matching
     * constant here must be renamed with it or the build stops compiling.
     */
    public static final class ViewIds {
        public static final int content = R.id.content;
        public static final int label = R.id.label;
        public static final int zn_anim_iv = R.id.zn_anim_iv;
        public static final int zn_anim_iv_divider = R.id.zn_anim_iv_divider;
        public static final int zn_anim_iv_group = R.id.zn_anim_iv_group;
        public static final int title = R.id.title;
        public static final int check_box = R.id.check_box;
        public static final int container = R.id.container;
        public static final int subtitle = R.id.subtitle;
        public static final int detail = R.id.detail;
        public static final int constraint_text = R.id.constraint_text;
        public static final int background = R.id.background;
        public static final int detail_title = R.id.detail_title;
        public static final int detail_icon = R.id.detail_icon;
        public static final int actions = R.id.actions;
        public static final int detail_subtitle = R.id.detail_subtitle;
        public static final int details = R.id.details;
        public static final int thumbnail = R.id.thumbnail;
        public static final int badge = R.id.badge;
        public static final int caption = R.id.caption;
        public static final int footer = R.id.footer;
        public static final int separator_top = R.id.separator_top;
        public static final int separator_bottom = R.id.separator_bottom;
        public static final int body = R.id.body;
        public static final int icon = R.id.icon;
        public static final int header = R.id.header;
        public static final int overlay = R.id.overlay;
        public static final int progress = R.id.progress;
        public static final int image = R.id.image;
        public static final int row_icon = R.id.row_icon;
        public static final int row_progress = R.id.row_progress;
        public static final int row_text = R.id.row_text;
        public static final int single_text = R.id.single_text;
        public static final int divider = R.id.divider;
        public static final int text_one = R.id.text_one;
        public static final int text_two = R.id.text_two;
        public static final int text_three = R.id.text_three;
    }
}
