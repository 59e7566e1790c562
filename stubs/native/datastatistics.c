/*
 * Stand-in for the statistics engine behind com.jaltatia.tpdatastatistics.DataRecordUtils (loaded
 * by the app as "datastatistics"). It uploads nothing: every event it is handed is appended as one
 * JSON line to events.jsonl in the data directory given to start, for example
 *   {"type":"pageShow","id":"homePageLoadTimeStamp","path":"","map":{"didFinishTimestamp":"2"}}
 * Events handed over before start are dropped. Only the JNI functions DataRecordUtils declares.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define EVENTS_FILE "events.jsonl"
#define TRACKED_SLOTS 256

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static FILE *events;
static int last_index;
/* events begun with beginTrackEventNative and not yet ended or cancelled, by index */
static struct {
    int index;
    jstring id; /* global reference */
} tracked[TRACKED_SLOTS];

/* Writes a Java string as a JSON string (ASCII, \u escapes), or null. */
static void write_string(JNIEnv *env, jstring s) {
    if (s == NULL) {
        fputs("null", events);
        return;
    }
    jsize len = (*env)->GetStringLength(env, s);
    const jchar *chars = (*env)->GetStringChars(env, s, NULL);
    if (chars == NULL) {
        fputs("null", events);
        return;
    }
    fputc('"', events);
    for (jsize i = 0; i < len; i++) {
        jchar c = chars[i];
        if (c == '"' || c == '\\') {
            fputc('\\', events);
            fputc(c, events);
        } else if (c >= 0x20 && c < 0x7f) {
            fputc(c, events);
        } else {
            fprintf(events, "\\u%04x", c);
        }
    }
    fputc('"', events);
    (*env)->ReleaseStringChars(env, s, chars);
}

static void write_object(JNIEnv *env, jobject o) {
    if (o == NULL) {
        fputs("null", events);
        return;
    }
    jclass objectClass = (*env)->FindClass(env, "java/lang/Object");
    jmethodID toString = (*env)->GetMethodID(env, objectClass, "toString", "()Ljava/lang/String;");
    jstring s = (jstring) (*env)->CallObjectMethod(env, o, toString);
    write_string(env, s);
    (*env)->DeleteLocalRef(env, s);
    (*env)->DeleteLocalRef(env, objectClass);
}

/* Writes a java.util.Map as a JSON object of its entries' strings. */
static void write_map(JNIEnv *env, jobject map) {
    fputc('{', events);
    if (map != NULL) {
        jclass mapClass = (*env)->FindClass(env, "java/util/Map");
        jclass setClass = (*env)->FindClass(env, "java/util/Set");
        jclass iteratorClass = (*env)->FindClass(env, "java/util/Iterator");
        jclass entryClass = (*env)->FindClass(env, "java/util/Map$Entry");
        jobject set = (*env)->CallObjectMethod(env, map,
                (*env)->GetMethodID(env, mapClass, "entrySet", "()Ljava/util/Set;"));
        jobject it = (*env)->CallObjectMethod(env, set,
                (*env)->GetMethodID(env, setClass, "iterator", "()Ljava/util/Iterator;"));
        jmethodID hasNext = (*env)->GetMethodID(env, iteratorClass, "hasNext", "()Z");
        jmethodID next = (*env)->GetMethodID(env, iteratorClass, "next", "()Ljava/lang/Object;");
        jmethodID getKey = (*env)->GetMethodID(env, entryClass, "getKey", "()Ljava/lang/Object;");
        jmethodID getValue = (*env)->GetMethodID(env, entryClass, "getValue", "()Ljava/lang/Object;");
        int first = 1;
        while (!(*env)->ExceptionCheck(env) && (*env)->CallBooleanMethod(env, it, hasNext)) {
            jobject entry = (*env)->CallObjectMethod(env, it, next);
            jobject key = (*env)->CallObjectMethod(env, entry, getKey);
            jobject value = (*env)->CallObjectMethod(env, entry, getValue);
            if (!first) {
                fputc(',', events);
            }
            first = 0;
            if (key == NULL) {
                fputs("\"null\"", events);
            } else {
                write_object(env, key);
            }
            fputc(':', events);
            write_object(env, value);
            (*env)->DeleteLocalRef(env, value);
            (*env)->DeleteLocalRef(env, key);
            (*env)->DeleteLocalRef(env, entry);
        }
        (*env)->DeleteLocalRef(env, it);
        (*env)->DeleteLocalRef(env, set);
    }
    fputc('}', events);
}

static void end_line(void) {
    fputs("}\n", events);
    fflush(events);
}

static char *copy_utf(JNIEnv *env, jstring s) {
    if (s == NULL) {
        return NULL;
    }
    const char *utf = (*env)->GetStringUTFChars(env, s, NULL);
    char *copy = utf == NULL ? NULL : strdup(utf);
    if (utf != NULL) {
        (*env)->ReleaseStringUTFChars(env, s, utf);
    }
    return copy;
}

/* The event id of a begun event, NULL when the index is unknown (never begun, ended or cancelled). */
static jstring tracked_id(int index) {
    int slot = index % TRACKED_SLOTS;
    return slot >= 0 && tracked[slot].index == index ? tracked[slot].id : NULL;
}

static void forget_tracked(JNIEnv *env, int index) {
    jstring id = tracked_id(index);
    if (id != NULL) {
        (*env)->DeleteGlobalRef(env, id);
        tracked[index % TRACKED_SLOTS].id = NULL;
        tracked[index % TRACKED_SLOTS].index = 0;
    }
}

JNIEXPORT void JNICALL
Java_com_jaltatia_tpdatastatistics_DataRecordUtils_startWithParamsNative(
        JNIEnv *env, jobject thiz, jobject sourceInfo, jstring uvi, jstring appDataPath, jstring crashFileDir,
        jint logLevel, jboolean isDebug, jstring key, jstring secret, jobject serviceSpecList) {
    char *dir = copy_utf(env, appDataPath);
    if (dir == NULL) {
        return;
    }
    size_t size = strlen(dir) + sizeof(EVENTS_FILE) + 1;
    char *path = malloc(size);
    snprintf(path, size, "%s/%s", dir, EVENTS_FILE);
    pthread_mutex_lock(&lock);
    if (events != NULL) {
        fclose(events);
    }
    events = fopen(path, "a");
    if (events != NULL) {
        fputs("{\"type\":\"start\",\"uvi\":", events);
        write_string(env, uvi);
        fputs(",\"source\":", events);
        write_object(env, sourceInfo);
        fputs(",\"crashDir\":", events);
        write_string(env, crashFileDir);
        end_line();
    }
    pthread_mutex_unlock(&lock);
    free(path);
    free(dir);
}

JNIEXPORT void JNICALL
Java_com_jaltatia_tpdatastatistics_DataRecordUtils_commonTrackEventNative(
        JNIEnv *env, jobject thiz, jstring eventID, jstring path, jobject map, jint flags) {
    pthread_mutex_lock(&lock);
    if (events != NULL) {
        fprintf(events, "{\"type\":\"event\",\"flags\":%d,\"id\":", (int) flags);
        write_string(env, eventID);
        fputs(",\"path\":", events);
        write_string(env, path);
        fputs(",\"map\":", events);
        write_map(env, map);
        end_line();
    }
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL
Java_com_jaltatia_tpdatastatistics_DataRecordUtils_trackPageShowNative(
        JNIEnv *env, jobject thiz, jstring eventID, jstring path, jobject map) {
    pthread_mutex_lock(&lock);
    if (events != NULL) {
        fputs("{\"type\":\"pageShow\",\"id\":", events);
        write_string(env, eventID);
        fputs(",\"path\":", events);
        write_string(env, path);
        fputs(",\"map\":", events);
        write_map(env, map);
        end_line();
    }
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL
Java_com_jaltatia_tpdatastatistics_DataRecordUtils_trackEventPhaseNative(
        JNIEnv *env, jobject thiz, jint index, jint isStart, jstring enid, jlong value, jint error, jstring host,
        jobject map) {
    pthread_mutex_lock(&lock);
    if (events != NULL) {
        fprintf(events, "{\"type\":\"phase\",\"index\":%d,\"id\":", (int) index);
        write_string(env, tracked_id(index));
        fprintf(events, ",\"start\":%d,\"phase\":", (int) isStart);
        write_string(env, enid);
        fprintf(events, ",\"value\":%lld,\"error\":%d,\"host\":", (long long) value, (int) error);
        write_string(env, host);
        fputs(",\"map\":", events);
        write_map(env, map);
        end_line();
    }
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL
Java_com_jaltatia_tpdatastatistics_DataRecordUtils_updateUserNameNative(JNIEnv *env, jobject thiz, jstring uvi) {
    pthread_mutex_lock(&lock);
    if (events != NULL) {
        fputs("{\"type\":\"user\",\"uvi\":", events);
        write_string(env, uvi);
        end_line();
    }
    pthread_mutex_unlock(&lock);
}

JNIEXPORT jint JNICALL
Java_com_jaltatia_tpdatastatistics_DataRecordUtils_beginTrackEventNative(JNIEnv *env, jobject thiz, jstring eventID) {
    jstring id = eventID == NULL ? NULL : (jstring) (*env)->NewGlobalRef(env, eventID);
    pthread_mutex_lock(&lock);
    int index = ++last_index;
    int slot = index % TRACKED_SLOTS;
    if (tracked[slot].id != NULL) {
        (*env)->DeleteGlobalRef(env, tracked[slot].id);
    }
    tracked[slot].index = index;
    tracked[slot].id = id;
    pthread_mutex_unlock(&lock);
    return index;
}

JNIEXPORT void JNICALL
Java_com_jaltatia_tpdatastatistics_DataRecordUtils_cancelTrackEventsNative(JNIEnv *env, jobject thiz, jint index) {
    pthread_mutex_lock(&lock);
    forget_tracked(env, index);
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL
Java_com_jaltatia_tpdatastatistics_DataRecordUtils_endTrackEventNative(
        JNIEnv *env, jobject thiz, jint index, jint extra, jobject map, jlong compareEid) {
    pthread_mutex_lock(&lock);
    if (events != NULL) {
        fprintf(events, "{\"type\":\"end\",\"index\":%d,\"id\":", (int) index);
        write_string(env, tracked_id(index));
        fprintf(events, ",\"extra\":%d,\"compareEid\":%lld,\"map\":", (int) extra, (long long) compareEid);
        write_map(env, map);
        end_line();
    }
    forget_tracked(env, index);
    pthread_mutex_unlock(&lock);
}

/* Each line is written through at once, so there is no cache to flush and no server to upload to. */
JNIEXPORT void JNICALL
Java_com_jaltatia_tpdatastatistics_DataRecordUtils_flushCacheNative(JNIEnv *env, jobject thiz) {
    pthread_mutex_lock(&lock);
    if (events != NULL) {
        fflush(events);
    }
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL
Java_com_jaltatia_tpdatastatistics_DataRecordUtils_uploadImmediatelyNative(JNIEnv *env, jobject thiz) {
    Java_com_jaltatia_tpdatastatistics_DataRecordUtils_flushCacheNative(env, thiz);
}
