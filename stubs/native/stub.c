/*
 * Shared helpers of the native stand-ins: the data file, in-memory state, the record of what
 * the stand-in received, and calls back into Java. See stub.h.
 */
#include "stub.h"

#include <pthread.h>
#include <stdint.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

typedef struct entry { char *key; char *value; struct entry *next; } entry;

static JavaVM *s_vm;
static jobject s_loader;
static entry *s_entries;
static int s_loaded;
static pthread_mutex_t s_lock = PTHREAD_MUTEX_INITIALIZER;

static char *property(JNIEnv *env, const char *name)
{
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, sys, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring key = (*env)->NewStringUTF(env, name);
    jstring value = (jstring)(*env)->CallStaticObjectMethod(env, sys, get, key);
    char *out = stub_cstr(env, value);
    (*env)->DeleteLocalRef(env, key);
    if (value) (*env)->DeleteLocalRef(env, value);
    (*env)->DeleteLocalRef(env, sys);
    return out;
}

static entry *find(const char *key)
{
    for (entry *e = s_entries; e; e = e->next)
        if (strcmp(e->key, key) == 0) return e;
    return NULL;
}

static void put(const char *key, const char *value)
{
    entry *e = find(key);
    if (!e) {
        e = calloc(1, sizeof *e);
        e->key = strdup(key);
        e->next = s_entries;
        s_entries = e;
    }
    free(e->value);
    e->value = value ? strdup(value) : NULL;
}

static char *trim(char *s)
{
    while (*s == ' ' || *s == '\t') s++;
    char *end = s + strlen(s);
    while (end > s && (end[-1] == ' ' || end[-1] == '\t' || end[-1] == '\r' || end[-1] == '\n')) *--end = 0;
    return s;
}

static void load(void)
{
    if (s_loaded) return;
    s_loaded = 1;
    JNIEnv *env = stub_env();
    char name[256], path[1024];
    snprintf(name, sizeof name, "%s.data", stub_lib);
    char *p = env ? property(env, name) : NULL;
    if (p) {
        snprintf(path, sizeof path, "%s", p);
    } else {
        char *dir = env ? property(env, "stubs.dir") : NULL;
        snprintf(path, sizeof path, "%s/data/%s.txt", dir ? dir : "stubs", stub_lib);
        free(dir);
    }
    free(p);
    char *save = NULL;
    for (char *file = strtok_r(path, ":", &save); file; file = strtok_r(NULL, ":", &save)) {
        FILE *f = fopen(file, "r");
        if (!f) {
            fprintf(stderr, "[%s stand-in] no data file at %s\n", stub_lib, file);
            continue;
        }
        char line[4096];
        while (fgets(line, sizeof line, f)) {
            char *l = trim(line);
            if (*l == 0 || *l == '#') continue;
            char *eq = strchr(l, '=');
            if (!eq) continue;
            *eq = 0;
            put(trim(l), trim(eq + 1));
        }
        fclose(f);
    }
}

const char *stub_get(const char *key)
{
    pthread_mutex_lock(&s_lock);
    load();
    entry *e = find(key);
    const char *v = e ? e->value : NULL;
    pthread_mutex_unlock(&s_lock);
    return v;
}

const char *stub_getf(const char *fmt, ...)
{
    char key[512];
    va_list ap;
    va_start(ap, fmt);
    vsnprintf(key, sizeof key, fmt, ap);
    va_end(ap);
    return stub_get(key);
}

int stub_get_int(const char *key, int dflt)
{
    const char *v = stub_get(key);
    return v && *v ? atoi(v) : dflt;
}

void stub_set(const char *key, const char *value)
{
    pthread_mutex_lock(&s_lock);
    load();
    put(key, value);
    pthread_mutex_unlock(&s_lock);
}

void stub_setf(const char *value, const char *fmt, ...)
{
    char key[512];
    va_list ap;
    va_start(ap, fmt);
    vsnprintf(key, sizeof key, fmt, ap);
    va_end(ap);
    stub_set(key, value);
}

void stub_record(const char *fmt, ...)
{
    char line[2048];
    va_list ap;
    va_start(ap, fmt);
    vsnprintf(line, sizeof line, fmt, ap);
    va_end(ap);
    fprintf(stderr, "[%s stand-in] %s\n", stub_lib, line);
    JNIEnv *env = stub_env();
    char name[256];
    snprintf(name, sizeof name, "%s.record", stub_lib);
    char *path = env ? property(env, name) : NULL;
    if (path) {
        pthread_mutex_lock(&s_lock);
        FILE *f = fopen(path, "a");
        if (f) {
            fprintf(f, "%s\n", line);
            fclose(f);
        }
        pthread_mutex_unlock(&s_lock);
        free(path);
    }
}

JNIEnv *stub_env(void)
{
    JNIEnv *env = NULL;
    if (!s_vm) return NULL;
    if ((*s_vm)->GetEnv(s_vm, (void **)&env, JNI_VERSION_1_6) == JNI_EDETACHED)
        (*s_vm)->AttachCurrentThreadAsDaemon(s_vm, (void **)&env, NULL);
    return env;
}

jstring stub_jstr(JNIEnv *env, const char *s)
{
    return s ? (*env)->NewStringUTF(env, s) : NULL;
}

char *stub_cstr(JNIEnv *env, jstring s)
{
    if (!s) return NULL;
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    char *out = strdup(c);
    (*env)->ReleaseStringUTFChars(env, s, c);
    return out;
}

jstring stub_digest(JNIEnv *env, jstring s)
{
    char *c = stub_cstr(env, s);
    if (!c) return NULL;
    unsigned long long h = 1469598103934665603ULL;
    for (char *p = c; *p; p++) { h ^= (unsigned char)*p; h *= 1099511628211ULL; }
    char out[17];
    snprintf(out, sizeof out, "%016llx", h);
    free(c);
    return stub_jstr(env, out);
}

jclass stub_find_class(JNIEnv *env, const char *name)
{
    jclass c = (*env)->FindClass(env, name);
    if (c || !s_loader) return c;
    (*env)->ExceptionClear(env);
    char dotted[512];
    snprintf(dotted, sizeof dotted, "%s", name);
    for (char *p = dotted; *p; p++) if (*p == '/') *p = '.';
    jclass loaderClass = (*env)->FindClass(env, "java/lang/ClassLoader");
    jmethodID loadClass = (*env)->GetMethodID(env, loaderClass, "loadClass", "(Ljava/lang/String;)Ljava/lang/Class;");
    jstring jname = (*env)->NewStringUTF(env, dotted);
    c = (jclass)(*env)->CallObjectMethod(env, s_loader, loadClass, jname);
    if ((*env)->ExceptionCheck(env)) { (*env)->ExceptionDescribe(env); c = NULL; }
    (*env)->DeleteLocalRef(env, jname);
    return c;
}

static jmethodID static_method(JNIEnv *env, const char *cls, const char *name, const char *sig, jclass *out)
{
    *out = stub_find_class(env, cls);
    if (!*out) return NULL;
    jmethodID m = (*env)->GetStaticMethodID(env, *out, name, sig);
    if (!m) (*env)->ExceptionDescribe(env);
    return m;
}

void stub_call_static(JNIEnv *env, const char *cls, const char *name, const char *sig, ...)
{
    jclass c;
    jmethodID m = static_method(env, cls, name, sig, &c);
    if (!m) return;
    const char *ret = strrchr(sig, ')') + 1;
    va_list ap;
    va_start(ap, sig);
    switch (*ret) {
    case 'V': (*env)->CallStaticVoidMethodV(env, c, m, ap); break;
    case 'I': (*env)->CallStaticIntMethodV(env, c, m, ap); break;
    case 'J': (*env)->CallStaticLongMethodV(env, c, m, ap); break;
    case 'Z': (*env)->CallStaticBooleanMethodV(env, c, m, ap); break;
    default: { jobject o = (*env)->CallStaticObjectMethodV(env, c, m, ap); if (o) (*env)->DeleteLocalRef(env, o); }
    }
    va_end(ap);
    if ((*env)->ExceptionCheck(env)) { (*env)->ExceptionDescribe(env); }
}

jlong stub_call_static_long(JNIEnv *env, const char *cls, const char *name, const char *sig, ...)
{
    jclass c;
    jlong r = 0;
    jmethodID m = static_method(env, cls, name, sig, &c);
    if (!m) return 0;
    const char *ret = strrchr(sig, ')') + 1;
    va_list ap;
    va_start(ap, sig);
    if (*ret == 'J') r = (*env)->CallStaticLongMethodV(env, c, m, ap);
    else if (*ret == 'I') r = (*env)->CallStaticIntMethodV(env, c, m, ap);
    va_end(ap);
    if ((*env)->ExceptionCheck(env)) { (*env)->ExceptionDescribe(env); r = 0; }
    return r;
}

typedef struct deferred { void (*fn)(JNIEnv *, void *); void *arg; } deferred;

void stub_defer(void (*fn)(JNIEnv *env, void *arg), void *arg)
{
    JNIEnv *env = stub_env();
    deferred *d = malloc(sizeof *d);
    d->fn = fn;
    d->arg = arg;
    stub_call_static(env, "stubs/NativeCallbacks", "post", "(J)V", (jlong)(intptr_t)d);
}

/* Every library holds this same function, so whichever one the JVM binds runs the callback. */
JNIEXPORT void JNICALL Java_stubs_NativeCallbacks_run(JNIEnv *env, jclass cls, jlong token)
{
    deferred *d = (deferred *)(intptr_t)token;
    d->fn(env, d->arg);
    free(d);
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
    s_vm = vm;
    JNIEnv *env = NULL;
    (*vm)->GetEnv(vm, (void **)&env, JNI_VERSION_1_6);
    jclass anchor = (*env)->FindClass(env, stub_anchor_class);
    if (anchor) {
        jclass cls = (*env)->GetObjectClass(env, anchor);
        jmethodID getLoader = (*env)->GetMethodID(env, cls, "getClassLoader", "()Ljava/lang/ClassLoader;");
        jobject loader = (*env)->CallObjectMethod(env, anchor, getLoader);
        if (loader) s_loader = (*env)->NewGlobalRef(env, loader);
    } else {
        (*env)->ExceptionClear(env);
    }
    return JNI_VERSION_1_6;
}
