package com.quaterex.supplier.tobid;

public final class R {
    private R() {
    }

    public static final class color {

        public static int black = 0x7f060034;

        public static int purple_200 = 0x7f0603c2;

        public static int purple_500 = 0x7f0603c3;

        public static int purple_700 = 0x7f0603c4;

        public static int teal_200 = 0x7f0603fc;

        public static int teal_700 = 0x7f0603fd;

        public static int white = 0x7f060451;

        private color() {
        }
    }

    public static final class string {

        public static int app_name = 0x7f12003f;

        private string() {
        }
    }

}
