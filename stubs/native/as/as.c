/*
 * Stand-in for the audio recognition service library as.
 * Plain: the recognition engine is not rebuilt.
 * Built by scripts/prepare.sh into target/native/libas.so.
 */
#include "../stub.h"

const char *stub_lib = "as";
const char *stub_anchor_class = "com/renvito/slingPlayer/Application/SlingPlayerApplication";
