/*
 * Fixed build settings; as compile-time constants they are copied into every reader, so an edit
 * needs those readers recompiled.
 */
package com.jaltatia.dealer;

public final class DealerAppConfig {
  public static final boolean IS_DEBUG = false;

  public static final String PACKAGE_NAME = "com.jaltatia.dealer";

  public static final String BUILD_TYPE = "release";

  public static final int VERSION_CODE = 50402;

  public static final String VERSION_NAME = "5.4.2";
}
