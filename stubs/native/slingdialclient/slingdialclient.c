/*
 * Stand-in for the native DIAL/Roku client library slingdialclient.
 * It plays the devices on the local network.
 * Built by scripts/prepare.sh into target/native/libslingdialclient.so.
 */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) { return JNI_VERSION_1_6; }
