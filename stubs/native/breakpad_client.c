/*
 * Stand-in for the Breakpad client library (libbreakpad_client.so) behind
 * com.jaltatia.crash.TPCrashReport.initBreakpadNative. It records the dump directory it is given
 * and installs no signal handler, so native crashes are not caught and
 * TPNativeCrashHandler.reportJavaCrash is never called from here.
 */
#include <jni.h>
#include <string.h>

static char dump_dir[4096];

JNIEXPORT void JNICALL
Java_com_jaltatia_crash_TPCrashReport_initBreakpadNative(JNIEnv *env, jclass clazz, jstring dumpFilePath,
                                                         jobject nativeCrashHandler) {
    (void) clazz;
    (void) nativeCrashHandler;
    dump_dir[0] = '\0';
    if (dumpFilePath == NULL) {
        return;
    }
    const char *path = (*env)->GetStringUTFChars(env, dumpFilePath, NULL);
    if (path == NULL) {
        return;
    }
    strncpy(dump_dir, path, sizeof(dump_dir) - 1);
    dump_dir[sizeof(dump_dir) - 1] = '\0';
    (*env)->ReleaseStringUTFChars(env, dumpFilePath, path);
}
