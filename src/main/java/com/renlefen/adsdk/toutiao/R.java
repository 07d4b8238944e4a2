package com.renlefen.adsdk.toutiao;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int tt_adlogo_shape_bg = 2131165393;

        private drawable() {
        }
    }

    public static final class id {
        public static final int iv_listitem_image = 2131230852;
        public static final int iv_listitem_video = 2131230853;
        public static final int iv_logo = 2131230854;

        private id() {
        }
    }

    public static final class layout {
        public static final int tt_listitem_ad = 2131361881;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131624002;

        private string() {
        }
    }
}
