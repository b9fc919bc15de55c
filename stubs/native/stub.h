/*
 * Shared helpers of the native stand-ins (see the README's stand-in table). Compiled into each
 * library of stubs/native together with that library's own files.
 *
 * Each library defines, in its own main file:
 *   const char *stub_lib;           its name, e.g. "spsdk": the data file is <lib>.txt
 *   const char *stub_anchor_class;  an app class whose loader finds the app's classes
 *
 * The data file holds key=value lines ('#' starts a comment). Its path is the Java system
 * property <lib>.data, else <stubs.dir>/data/<lib>.txt, else stubs/data/<lib>.txt. <lib>.data may
 * list several files separated by ':'; a later file's keys override the earlier ones.
 */
#ifndef STUB_H
#define STUB_H

#include <jni.h>

extern const char *stub_lib;
extern const char *stub_anchor_class;

const char *stub_get(const char *key);
const char *stub_getf(const char *fmt, ...);
int stub_get_int(const char *key, int dflt);
void stub_set(const char *key, const char *value);
void stub_setf(const char *value, const char *fmt, ...);
void stub_record(const char *fmt, ...);

JNIEnv *stub_env(void);
jstring stub_jstr(JNIEnv *env, const char *s);
char *stub_cstr(JNIEnv *env, jstring s);
/* A stable digest of the string (FNV-1a, 64 bits) as 16 hex digits; NULL for NULL. */
jstring stub_digest(JNIEnv *env, jstring s);
jclass stub_find_class(JNIEnv *env, const char *name);
void stub_call_static(JNIEnv *env, const char *cls, const char *name, const char *sig, ...);
jlong stub_call_static_long(JNIEnv *env, const char *cls, const char *name, const char *sig, ...);

/* Runs fn(env, arg) later on the app's main looper (stubs.NativeCallbacks), after the current
 * Java call has returned: for reports that the engine gives from its own thread. */
void stub_defer(void (*fn)(JNIEnv *env, void *arg), void *arg);

#endif
