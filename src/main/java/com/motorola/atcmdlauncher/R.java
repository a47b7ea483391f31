package com.motorola.atcmdlauncher;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
    }
    public static final class id {
        public static final int autobox=0x7f050002;
        public static final int start=0x7f050000;
        public static final int stop=0x7f050001;
    }
    public static final class layout {
        public static final int main=0x7f030000;
    }
    public static final class string {
        public static final int app_name=0x7f040005;
        public static final int autostart=0x7f040004;
        public static final int perm_desc=0x7f040000;
        public static final int perm_label=0x7f040001;
        public static final int startbtn=0x7f040003;
        public static final int stopbtn=0x7f040002;
    }
}
