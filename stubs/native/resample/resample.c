/*
 * Stand-in for the audio resampling library of the audio recognition engine.
 * Plain: the recognition engine is not rebuilt.
 * Built by scripts/prepare.sh into target/native/libresample.so.
 */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) { return JNI_VERSION_1_6; }
