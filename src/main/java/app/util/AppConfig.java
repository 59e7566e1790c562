/*
 * Fixed build constants: a release build type, with debug off.
 */
package app.util;

public final class AppConfig {

    public static final String BUILD_TYPE = "release";

    public static final boolean DEBUG = false;

    public static final String PACKAGE_NAME = "com.jaltatia.util";
}
