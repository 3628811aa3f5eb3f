package com.android.bc;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "com.mcu.farmcamhd";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "FarmCamHD";
    public static final int VERSION_CODE = 180;
    public static final String VERSION_NAME = "3.3.4.14";
    public static final int VALUE = 1;
}
