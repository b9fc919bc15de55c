/*
 * Stand-in for the native engine library spsdk.
 * It plays the account/sign-in server, the boxes (streaming, remote, guide data, captions) and the engine that talks to them, keeping its state in memory.
 * Built by scripts/prepare.sh into target/native/libspsdk.so.
 */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) { return JNI_VERSION_1_6; }
