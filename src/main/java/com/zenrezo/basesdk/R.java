package com.zenrezo.basesdk;

public final class R {
    private R() {
    }

    public static final class xml {
        public static int filepaths = 2132082702;

        private xml() {
        }
    }
}
