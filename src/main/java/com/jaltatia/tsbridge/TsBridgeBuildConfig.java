/*
 * Fixed build flags: build type "release", debugging off, plus its package name.
 */
package com.jaltatia.tsbridge;

public final class TsBridgeBuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.jaltatia.tsbridge";
  public static final String BUILD_TYPE = "release";
}
