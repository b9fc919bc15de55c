/*
 * Stand-in for the audio resampling library of the audio recognition engine.
 * Plain: the recognition engine is not rebuilt.
 * Built by scripts/prepare.sh into target/native/libresample.so.
 */
#include "../stub.h"

const char *stub_lib = "resample";
const char *stub_anchor_class = "com/renvito/slingPlayer/Application/SlingPlayerApplication";
