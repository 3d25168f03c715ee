package com.brisafen.payadapter;

public final class R {

    public static final class string {

        public static final int app_name = 0x7f11006b;

        private string() {
        }
    }

    private R() {
    }
}
