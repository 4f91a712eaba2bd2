package com.calvonia.rg.offical;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.calvonia.rg.offical";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "HYKB";
    public static final int VERSION_CODE = 111;
    public static final String VERSION_NAME = "111.0";
    public static final String APP_ID = "351";
    public static final String APP_KEY = "";
    public static final String BuglyAppID = "YOUR_BUGLY_APP_ID";
    public static final String PAY_KEY = "";
    public static final String TrackingKey = "";
    public static final String TouTiaoAPPID = "";
    public static final String TouTiaoAPPNAME = "";
    public static final String channelId = "4004";
    public static final String channelSign = "android";
}
