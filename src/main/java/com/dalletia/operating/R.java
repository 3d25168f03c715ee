package com.dalletia.operating;

public final class R {

    private R() {
    }

    public static final class drawable {
        public static final int opm_icon_close = 2131232025;
        public static final int opm_icon_return_black = 2131232026;
        public static final int opm_icon_round_close = 2131232027;

        private drawable() {
        }
    }

    public static final class id {
        public static final int flFullVideoView;
        public static final int ivClose;
        public static final int materialImageView;
        public static final int pbLoading;
        public static final int tvTitle;
        public static final int webView;

        private id() {
        }

        static {
            flFullVideoView = 2131362299;
            ivClose = 2131362515;
            materialImageView = 2131363126;
            pbLoading = 2131363224;
            tvTitle = 2131364072;
            webView = 2131364523;
        }
    }

    public static final class layout {
        public static final int opm_activity_base_web;
        public static final int opm_dailog_floating;
        public static final int opm_dailog_interstitial;

        private layout() {
        }

        static {
            opm_activity_base_web = 2131559107;
            opm_dailog_floating = 2131559108;
            opm_dailog_interstitial = 2131559109;
        }
    }

    public static final class style {
        public static final int opm_common_dialog;

        private style() {
        }

        static {
            opm_common_dialog = 2131886677;
        }
    }

    public static final class xml {
        public static final int opm_file_paths = 2132017155;

        private xml() {
        }
    }
}
