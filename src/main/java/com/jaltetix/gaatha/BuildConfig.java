package com.jaltetix.gaatha;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.jaltetix.gaatha";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 30072;
  public static final String VERSION_NAME = "3.7.2";
}
