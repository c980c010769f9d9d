package com.lordezo.ceshi.test;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon = 0x7f020000;
        public static final int push_white = 0x7f020001;
    }
    public static final class string {
        public static final int app_name = 0x7f040000;
        public static final int ask_exit = 0x7f040001;
        public static final int cancel = 0x7f040003;
        public static final int ok = 0x7f040002;

        //sdk相关文案
        public static final int sdk_error = 0x7f040004;
    }
    public static final class xml {
        public static final int asfile_paths = 0x7f030000;
    }
}
