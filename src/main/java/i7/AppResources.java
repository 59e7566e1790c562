package i7;

import com.jaltatia.dealer.R;

/**
 * Names the code reads resources under, each the app's own R id.
 */
public final class AppResources {
    private AppResources() {
    }

    public static final class LayoutIds {
        public static final int panel = R.layout.panel;
    }

    public static final class ViewIds {
        public static final int content = R.id.content;
        public static final int label = R.id.label;
        public static final int zn_anim_iv = R.id.zn_anim_iv;
        public static final int zn_anim_iv_divider = R.id.zn_anim_iv_divider;
        public static final int zn_anim_iv_group = R.id.zn_anim_iv_group;
    }
}
