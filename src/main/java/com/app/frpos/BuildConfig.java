package com.app.frpos;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.app.frpos";
    public static final String BUILD_TYPE = "debug";
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    public static final int VERSION_CODE = 103;
    public static final String VERSION_NAME = "1.0.3";
}
