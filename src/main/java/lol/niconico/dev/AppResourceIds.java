package lol.niconico.dev;

/**
 * Resource ids the base library reads, kept in one place so its classes name no R directly.
 */
public final class AppResourceIds {

    public static final class Strings {
        public static final int loading = R.string.loading;
    }

    public static final class Layout {
        public static final int ac_base_status = R.layout.ac_base_status;
        public static final int default_empty = R.layout.default_empty;
        public static final int default_refreshing = R.layout.default_refreshing;
        public static final int default_empty_invalid_net = R.layout.default_empty_invalid_net;
        public static final int default_empty_error = R.layout.default_empty_error;
        public static final int widget_tablayout = R.layout.widget_tablayout;
    }

    public static final class Id {
        public static final int toolbar = R.id.toolbar;
        public static final int lytCustomTitleContainer = R.id.lytCustomTitleContainer;
        public static final int rlytContent = R.id.rlytContent;
        public static final int tvItem1 = R.id.tvItem1;
        public static final int tvItem2 = R.id.tvItem2;
        public static final int v_indicator = R.id.v_indicator;
    }

    public static final class Drawable {
        public static final int icon_back = R.drawable.icon_back;
    }

    public static final class Color {
        public static final int app_main_color = R.color.app_main_color;
        public static final int black = R.color.black;
    }
}
