package com.jaltatia.tpnetworkutil;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.jaltatia.tpnetworkutil";
  public static final String BUILD_TYPE = "release";
}
