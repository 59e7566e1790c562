/*
 * Stand-in for the NDK's libc++_shared.so, which com.jaltatia.crash.TPCrashReport loads before the
 * breakpad libraries. The C stand-ins need no C++ runtime, so this library is empty: it only lets
 * System.loadLibrary("c++_shared") succeed.
 */
