/*
 * Compile-time build constants: a release build with debug off and a fixed application ID.
 */
package com.jaltatia.filemanager;

public final class AppBuildConfig {
	
	public static final boolean DEBUG = false;
	public static final String APPLICATION_ID = "com.jaltatia.filemanager";
	public static final String BUILD_TYPE = "release";
	
}
