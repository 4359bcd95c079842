package com.quarorex.beststitcher;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.quarorex.beststitcher";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "picstitcher";
  public static final int VERSION_CODE = 15;
  public static final String VERSION_NAME = "1.1.5";
  public static final boolean isDedug = false;
  public static final String BUILD_TAG = "Build by 192.168.60.181 on 2021-06-29 10:14:24 Tue";
  public static final String SERVER_FROM = "android-stitcher-google";
  public static final String PLATFORM = "all";
  public static final String CHANNEL = "ymtx";
  public static final boolean ABROAD = true;
}
