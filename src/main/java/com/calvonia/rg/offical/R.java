package com.calvonia.rg.offical;

public final class R {
    private R() {}

    public static final class mipmap {
        private mipmap() {}

        public static int fzl = 0x7f0a0015;
        public static int ic_launcher = 0x7f0a0016;
    }

    public static final class layout {
        private layout() {}

        public static int activity_splash = 0x7f09001e;
    }

    public static final class string {
        private string() {}

        public static int app_name = 0x7f0c00e7;
    }

    public static final class style {
        private style() {}

        public static int BaseUnityTheme = 0x7f0d00a4;
        public static int UnityThemeSelector = 0x7f0d012d;
        public static int UnityThemeSelector_Translucent = 0x7f0d012e;
    }

    public static final class xml {
        private xml() {}

        public static int alex_tt_file_path = 0x7f0f0000;
        public static int file_provider_paths = 0x7f0f0005;
        public static int network_security_config = 0x7f0f0007;
    }
}
