/*
 * Stand-in for the engine library's C2P2 part (SpmC2P2Engine, SpmC2P2Session): the session side of
 * the boxes on the local network. Boxes come from the data file's c2p2.box.N.* keys (host "IP:5200",
 * version, caps, busy); a session is kept per session type; what a box receives is recorded with
 * stub_record and each request's outcome goes back through the session's OnC2P2RequestComplete.
 */
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include "../stub.h"

/* SpmC2P2Event.SpmC2P2ReqCode and SpmC2P2Event.SpmC2P2ErrorCode values */
enum { REQ_CREATE = 0, REQ_STOP = 5, REQ_STATE = 11, REQ_CLOSE = 12, REQ_REMOTE = 16 };
enum { OK = 0, SESSION_NOT_FOUND = 201, SERVER_BUSY = 203 };
/* SpmC2P2Constants.EC2P2SessionState */
enum { STATE_NONE = 0, STATE_IN_PROGRESS = 2, STATE_STOPPED = 4 };
#define TYPES 5

static struct { int box; long id; int state; } sessions[TYPES];
static long last_id = 0;
static int caps_box = -1;

static int valid(jint type) { return type >= 0 && type < TYPES; }
static int active(jint type) { return valid(type) && sessions[type].id != 0; }
static const char *host(int box) { return stub_getf("c2p2.box.%d.host", box); }

static int find_box(const char *h) {
  int n = stub_get_int("c2p2.box.count", 0);
  for (int i = 0; h && i < n; i++)
    if (host(i) && strcmp(host(i), h) == 0) return i;
  return -1;
}

static void complete(JNIEnv *env, jobject session, long req, long status, long id) {
  jclass cls = (*env)->GetObjectClass(env, session);
  jmethodID m = (*env)->GetMethodID(env, cls, "OnC2P2RequestComplete", "(JJJ)V");
  if (m) (*env)->CallVoidMethod(env, session, m, (jlong)req, (jlong)status, (jlong)id);
  if ((*env)->ExceptionCheck(env)) { (*env)->ExceptionDescribe(env); (*env)->ExceptionClear(env); }
}

static void end_session(jint type) {
  if (active(type)) stub_record("c2p2 %s session-ended type=%d", host(sessions[type].box), type);
  if (valid(type)) memset(&sessions[type], 0, sizeof sessions[type]);
}

JNIEXPORT jint JNICALL Java_com_renvito_slingPlayer_spmC2P2_SpmC2P2Engine_JNIInitialize(JNIEnv *env, jobject self) {
  stub_record("c2p2 initialize");
  return 0;
}

/* Session type 0 (invalid) ends every session. */
JNIEXPORT jint JNICALL Java_com_renvito_slingPlayer_spmC2P2_SpmC2P2Engine_JNIUnInitialize(JNIEnv *env, jobject self, jint type) {
  for (jint t = 0; t < TYPES; t++)
    if (type == 0 || t == type) end_session(t);
  return 0;
}

JNIEXPORT jboolean JNICALL Java_com_renvito_slingPlayer_spmC2P2_SpmC2P2Engine_JNIIsSessionExist(JNIEnv *env, jobject self, jint type) {
  return active(type) ? JNI_TRUE : JNI_FALSE;
}

/* The comma-separated caps of the box of the last session made; null before any. */
JNIEXPORT jobjectArray JNICALL Java_com_renvito_slingPlayer_spmC2P2_SpmC2P2Engine_JNIGetServerCaps(JNIEnv *env, jobject self) {
  const char *caps = caps_box < 0 ? NULL : stub_getf("c2p2.box.%d.caps", caps_box);
  if (!caps || !*caps) return NULL;
  int n = 1;
  for (const char *p = caps; *p; p++) n += (*p == ',');
  jobjectArray array = (*env)->NewObjectArray(env, n, (*env)->FindClass(env, "java/lang/String"), NULL);
  char *copy = strdup(caps), *save = NULL;
  int i = 0;
  for (char *cap = strtok_r(copy, ",", &save); cap; cap = strtok_r(NULL, ",", &save))
    (*env)->SetObjectArrayElement(env, array, i++, stub_jstr(env, cap));
  free(copy);
  return array;
}

JNIEXPORT jint JNICALL Java_com_renvito_slingPlayer_spmC2P2_SpmC2P2Session_JNIRequestCreateSession(JNIEnv *env, jobject self,
    jstring jhost, jint type, jstring jdevice_id, jstring jdevice_name, jstring jversion, jstring jclient_type, jboolean take_over) {
  if (!valid(type)) return -1;
  char *h = stub_cstr(env, jhost), *device = stub_cstr(env, jdevice_name);
  int box = find_box(h);
  stub_record("c2p2 %s create-session type=%d device=%s takeover=%d", h ? h : "-", type, device ? device : "-", take_over ? 1 : 0);
  free(h);
  free(device);
  if (box < 0) {
    complete(env, self, REQ_CREATE, SESSION_NOT_FOUND, 0);
    return 0;
  }
  const char *busy = stub_getf("c2p2.box.%d.busy", box);
  if (busy && atoi(busy) && !take_over) {
    complete(env, self, REQ_CREATE, SERVER_BUSY, 0);
    return 0;
  }
  if (take_over) stub_setf("0", "c2p2.box.%d.busy", box); /* the other client's session ends */
  end_session(type);
  sessions[type].box = box;
  sessions[type].id = ++last_id;
  sessions[type].state = STATE_IN_PROGRESS;
  caps_box = box;
  complete(env, self, REQ_CREATE, OK, sessions[type].id);
  return 0;
}

JNIEXPORT jint JNICALL Java_com_renvito_slingPlayer_spmC2P2_SpmC2P2Session_JNIRequestCloseSession(JNIEnv *env, jobject self, jint type) {
  if (!active(type)) return -1;
  long id = sessions[type].id;
  stub_record("c2p2 %s close-session type=%d", host(sessions[type].box), type);
  end_session(type);
  complete(env, self, REQ_CLOSE, OK, id);
  return 0;
}

JNIEXPORT jint JNICALL Java_com_renvito_slingPlayer_spmC2P2_SpmC2P2Session_JNIRequestStop(JNIEnv *env, jobject self, jint type) {
  if (!active(type)) return -1;
  stub_record("c2p2 %s stop type=%d", host(sessions[type].box), type);
  sessions[type].state = STATE_STOPPED;
  complete(env, self, REQ_STOP, OK, sessions[type].id);
  return 0;
}

JNIEXPORT jint JNICALL Java_com_renvito_slingPlayer_spmC2P2_SpmC2P2Session_JNIRequestState(JNIEnv *env, jobject self, jint type) {
  if (!active(type)) return -1;
  complete(env, self, REQ_STATE, OK, sessions[type].id);
  return 0;
}

JNIEXPORT jobject JNICALL Java_com_renvito_slingPlayer_spmC2P2_SpmC2P2Session_JNIGetSessionState(JNIEnv *env, jobject self, jint type) {
  jclass cls = (*env)->FindClass(env, "com/renvito/slingPlayer/spmC2P2/SpmC2P2SessionState");
  jmethodID init = (*env)->GetMethodID(env, cls, "<init>", "(I)V");
  return (*env)->NewObject(env, cls, init, (jint)(active(type) ? sessions[type].state : STATE_NONE));
}

JNIEXPORT jstring JNICALL Java_com_renvito_slingPlayer_spmC2P2_SpmC2P2Session_JNIBoxVersion(JNIEnv *env, jobject self, jint type) {
  return active(type) ? stub_jstr(env, stub_getf("c2p2.box.%d.version", sessions[type].box)) : NULL;
}

JNIEXPORT jstring JNICALL Java_com_renvito_slingPlayer_spmC2P2_SpmC2P2Session_JNIRequestSessionId(JNIEnv *env, jobject self, jint type) {
  char id[32];
  if (!active(type)) return NULL;
  snprintf(id, sizeof id, "%ld", sessions[type].id);
  return stub_jstr(env, id);
}

/* Command type 1 is a key (EC2P2VirtualRemoteKeyType value), 2 is typed text. */
JNIEXPORT jint JNICALL Java_com_renvito_slingPlayer_spmC2P2_SpmC2P2Session_JNIsendSlingRemoteCommand(JNIEnv *env, jobject self,
    jint type, jint command_type, jint key, jboolean repeat, jstring jtext) {
  if (!active(type)) return -1;
  if (command_type == 2) {
    char *text = stub_cstr(env, jtext);
    stub_record("c2p2 %s text %s", host(sessions[type].box), text ? text : "");
    free(text);
  } else if (command_type == 1) {
    stub_record("c2p2 %s key %d repeat=%d", host(sessions[type].box), key, repeat ? 1 : 0);
  } else {
    return -1;
  }
  complete(env, self, REQ_REMOTE, OK, sessions[type].id);
  return 0;
}
