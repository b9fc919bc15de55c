/*
 * Stand-in for the audio recognition service library as.
 * Plain: the recognition engine is not rebuilt.
 * Built by scripts/prepare.sh into target/native/libas.so.
 */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) { return JNI_VERSION_1_6; }
