/*
 * Stand-in for the Breakpad core library (libbreakpad-core.so) that com.jaltatia.crash.TPCrashReport
 * loads. Native crash handling is not rebuilt here: this library is empty and only lets
 * System.loadLibrary("breakpad-core") succeed. The one JNI function is in breakpad_client.c.
 */
