package com.zennetra.youwo;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zennetra.youwo.school";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "school";
  public static final int VERSION_CODE = 32;
  public static final String VERSION_NAME = "2.9.2";
  public static final boolean IS_SCHOOL = true;
  public static final boolean IS_TOOL = false;
  public static final boolean LOG_DEBUG = false;
}
