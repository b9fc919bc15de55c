/*
 * Stand-in for the audio content recognition library acr.
 * Plain: the recognition engine is not rebuilt.
 * Built by scripts/prepare.sh into target/native/libacr.so.
 */
#include "../stub.h"

const char *stub_lib = "acr";
const char *stub_anchor_class = "com/renvito/slingPlayer/Application/SlingPlayerApplication";
