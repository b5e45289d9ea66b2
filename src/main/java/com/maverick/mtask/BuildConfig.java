package com.maverick.mtask;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final boolean DEBUG_VALUE = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.maverick.mtask";
  public static final String BUILD_TYPE = "release";
}
