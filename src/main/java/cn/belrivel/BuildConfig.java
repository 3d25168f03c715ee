package cn.belrivel;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.belrivel";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "normal";
  public static final int VERSION_CODE = 202601201;
  public static final String VERSION_NAME = "16.9.1";
  public static final String BUGLY_ID = "YOUR_BUGLY_APP_ID";
  public static final boolean isGoolgePlayFlavors = false;
}
