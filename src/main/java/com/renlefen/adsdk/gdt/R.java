package com.renlefen.adsdk.gdt;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int gdt_shape_adt_bg = 2131165315;

        private drawable() {
        }
    }


    public static final class id {

        public static final int iv_listitem_video = 2131230853;
        public static final int tv_logo = 2131231081;

        private id() {
        }
    }

    public static final class layout {
        public static final int gdt_listitem_ad = 2131361831;
        public static final int gdt_sp_default_jump = 2131361832;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131624002;

        private string() {

        }
    }

}
