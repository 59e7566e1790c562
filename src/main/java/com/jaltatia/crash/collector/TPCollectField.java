/*
 * Declares seven constants and a no-op constructor, with no other behavior.
 */
package com.jaltatia.crash.collector;

public enum TPCollectField {
    STACK_TRACE,
    LOGCAT,
    SYSTEM_MEMINFO,
    APP_MEMINFO,
    VIRTUAL_MEMINFO,
    LIMITS,
    FILE_DISCRIPTION;
    TPCollectField() {
    }
}
