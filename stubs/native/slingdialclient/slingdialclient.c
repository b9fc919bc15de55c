/*
 * Stand-in for the native DIAL/Roku client library slingdialclient.
 * It plays the devices on the local network.
 * Built by scripts/prepare.sh into target/native/libslingdialclient.so.
 */
#include "../stub.h"

const char *stub_lib = "slingdialclient";
const char *stub_anchor_class = "com/renvito/slingdialclient/SlingDialClient";
