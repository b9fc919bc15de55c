/*
 * Stand-in for the DIAL devices on the local network (natives of SlingDialClient, RokuApplication
 * and SlingDialApplication). The devices, their addresses, names, types and the state of the
 * player app on each come from stubs/data/slingdialclient.txt:
 *   device.count=N
 *   device.<i>.name, .ip, .type (roku|gdev), .model, .udn, .id,
 *   device.<i>.multicast=0   answers only when asked by its address
 *   device.<i>.app.name, .app.id, .app.state (none|stopped|running)
 * An app index handed to Java is the device's index. Reports reach Java on the main looper,
 * after the call that asked for them has returned, as a device's reply would.
 */
#include "../stub.h"

#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define CLIENT(name) Java_com_renvito_slingdialclient_SlingDialClient_##name
#define APP(name) Java_com_renvito_slingdialclient_SlingDialApplication_##name
#define ROKU(name) Java_com_renvito_slingdialclient_RokuApplication_##name

/* SlingDialDiscoveryCallback.DIALC_DISC_STATUS */
enum { DISC_NOT_DONE, DISC_DONE, DISC_IP_NO, DISC_IP_YES, DISC_IP_EXISTS };
/* SlingDialCallback.DIALC_STATUS */
enum { ST_UNKNOWN, ST_NO_SERVER, ST_NO_APP, ST_APP_NOT_RUNNING, ST_APP_RUNNING, ST_REQ_TIMEOUT };
/* SlingDialClient.DIALC_DEV_CLASS */
enum { DEV_ROKU, DEV_GDEV };

#define LOCATION_SIZE 64

static const char *dev(int i, const char *field)
{
    return stub_getf("device.%d.%s", i, field);
}

static int dev_type(int i)
{
    const char *t = dev(i, "type");
    return t && strcmp(t, "gdev") == 0 ? DEV_GDEV : DEV_ROKU;
}

static int app_status(int i)
{
    const char *s = dev(i, "app.state");
    if (!s || strcmp(s, "none") == 0) return ST_NO_APP;
    return strcmp(s, "running") == 0 ? ST_APP_RUNNING : ST_APP_NOT_RUNNING;
}

static int valid_ipv4(const char *ip)
{
    int a, b, c, d;
    char rest;
    return ip && sscanf(ip, "%d.%d.%d.%d%c", &a, &b, &c, &d, &rest) == 4
        && a >= 0 && a < 256 && b >= 0 && b < 256 && c >= 0 && c < 256 && d >= 0 && d < 256;
}

/* One DiscoveryDataStore; a device index below 0 is an address where nothing answered. */
static jobject data_store(JNIEnv *env, int i, const char *ip, int state)
{
    jclass cls = stub_find_class(env, "com/renvito/slingdialclient/DiscoveryDataStore");
    jmethodID ctor = (*env)->GetMethodID(env, cls, "<init>",
        "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;"
        "Ljava/lang/String;Ljava/lang/String;IIII[B)V");
    int found = i >= 0;
    const char *app = found && app_status(i) != ST_NO_APP ? dev(i, "app.name") : NULL;
    const char *appId = app ? dev(i, "app.id") : NULL;
    char location[LOCATION_SIZE] = {0};
    snprintf(location, sizeof location, "http://%s:8060/", found ? dev(i, "ip") : ip);
    jbyteArray loc = (*env)->NewByteArray(env, LOCATION_SIZE);
    (*env)->SetByteArrayRegion(env, loc, 0, LOCATION_SIZE, (const jbyte *)location);
    jobject o = (*env)->NewObject(env, cls, ctor,
        stub_jstr(env, found ? dev(i, "name") : NULL), stub_jstr(env, found ? dev(i, "ip") : ip),
        stub_jstr(env, app), stub_jstr(env, appId), stub_jstr(env, found ? dev(i, "model") : NULL),
        stub_jstr(env, found ? dev(i, "udn") : ip), stub_jstr(env, found ? dev(i, "id") : NULL),
        (jint)i, (jint)(found ? dev_type(i) : DEV_ROKU), (jint)0, (jint)state, loc);
    (*env)->DeleteLocalRef(env, cls);
    return o;
}

/* A discovery report waiting for the main looper: devices[] of count, or one address. */
typedef struct report {
    jobject client;
    int count;
    int devices[64];
    int state;
    char ip[40];
} report;

static void deliver_discovery(JNIEnv *env, void *arg)
{
    report *r = arg;
    jclass cls = stub_find_class(env, "com/renvito/slingdialclient/DiscoveryDataStore");
    /* An address where nothing answered is reported as one record of that address. */
    int n = r->state == DISC_IP_NO ? 1 : r->count;
    jobjectArray arr = (*env)->NewObjectArray(env, n, cls, NULL);
    for (int k = 0; k < n; k++) {
        jobject o = data_store(env, r->state == DISC_IP_NO ? -1 : r->devices[k], r->ip, r->state);
        (*env)->SetObjectArrayElement(env, arr, k, o);
        (*env)->DeleteLocalRef(env, o);
    }
    jclass clientCls = (*env)->GetObjectClass(env, r->client);
    jmethodID m = (*env)->GetMethodID(env, clientCls, "onRokuDiscoveryProgress",
        "([Lcom/renvito/slingdialclient/DiscoveryDataStore;)V");
    (*env)->CallVoidMethod(env, r->client, m, arr);
    if ((*env)->ExceptionCheck(env)) (*env)->ExceptionDescribe(env);
    (*env)->DeleteGlobalRef(env, r->client);
    free(r);
}

JNIEXPORT jboolean JNICALL CLIENT(discoverJNI)(JNIEnv *env, jobject self, jint timeout, jint fetchCount,
    jbyteArray locations)
{
    int known = locations ? (*env)->GetArrayLength(env, locations) / LOCATION_SIZE : 0;
    stub_record("discover timeout=%d known=%d", timeout, known);
    report *r = calloc(1, sizeof *r);
    r->client = (*env)->NewGlobalRef(env, self);
    r->state = DISC_DONE;
    int count = stub_get_int("device.count", 0);
    for (int i = 0; i < count && r->count < 64; i++) {
        const char *mc = dev(i, "multicast");
        if (dev_type(i) != DEV_ROKU || (mc && strcmp(mc, "0") == 0)) continue;
        stub_setf("1", "device.%d.found", i);
        r->devices[r->count++] = i;
    }
    stub_defer(deliver_discovery, r);
    return JNI_TRUE;
}

JNIEXPORT void JNICALL CLIENT(cancelRokuDiscoveryJNI)(JNIEnv *env, jobject self)
{
    stub_record("cancel discovery");
}

JNIEXPORT jboolean JNICALL CLIENT(discoverByIPJNI)(JNIEnv *env, jobject self, jint timeout, jstring jip, jint type)
{
    char *ip = stub_cstr(env, jip);
    stub_record("discover ip=%s type=%d", ip ? ip : "", type);
    if (!valid_ipv4(ip)) {
        free(ip);
        return JNI_FALSE;
    }
    report *r = calloc(1, sizeof *r);
    r->client = (*env)->NewGlobalRef(env, self);
    snprintf(r->ip, sizeof r->ip, "%s", ip);
    r->state = DISC_IP_NO;
    int count = stub_get_int("device.count", 0);
    for (int i = 0; i < count; i++) {
        const char *dip = dev(i, "ip");
        if (dip && strcmp(dip, ip) == 0 && dev_type(i) == type) {
            r->state = dev(i, "found") ? DISC_IP_EXISTS : DISC_IP_YES;
            stub_setf("1", "device.%d.found", i);
            r->devices[r->count++] = i;
            break;
        }
    }
    free(ip);
    stub_defer(deliver_discovery, r);
    return JNI_TRUE;
}

/* A reply of an app: launch or command completed, with its status and response. */
typedef struct reply {
    jobject app;
    const char *method;
    int status;
    char response[128];
} reply;

static void deliver_reply(JNIEnv *env, void *arg)
{
    reply *r = arg;
    jclass cls = (*env)->GetObjectClass(env, r->app);
    jmethodID m = (*env)->GetMethodID(env, cls, r->method, "(ILjava/lang/String;)V");
    jstring resp = stub_jstr(env, r->response);
    (*env)->CallVoidMethod(env, r->app, m, (jint)r->status, resp);
    if ((*env)->ExceptionCheck(env)) (*env)->ExceptionDescribe(env);
    (*env)->DeleteLocalRef(env, resp);
    (*env)->DeleteGlobalRef(env, r->app);
    free(r);
}

static void send_reply(JNIEnv *env, jobject app, const char *method, int status, const char *response)
{
    reply *r = calloc(1, sizeof *r);
    r->app = (*env)->NewGlobalRef(env, app);
    r->method = method;
    r->status = status;
    snprintf(r->response, sizeof r->response, "%s", response);
    stub_defer(deliver_reply, r);
}

static int known_app(int i)
{
    return i >= 0 && i < stub_get_int("device.count", 0);
}

JNIEXPORT jboolean JNICALL APP(launchApplicationJNI)(JNIEnv *env, jobject self, jboolean stopRunning, jint i)
{
    if (!known_app(i)) return JNI_FALSE;
    int status = app_status(i);
    stub_record("device %s launch", dev(i, "name"));
    const char *response = "";
    if (status == ST_APP_RUNNING && !stopRunning) {
        response = "{\"launch\":\"running\"}";
    } else if (status != ST_NO_APP) {
        stub_setf("running", "device.%d.app.state", i);
        status = ST_APP_RUNNING;
        response = "{\"launch\":\"created\"}";
    }
    send_reply(env, self, "onLaunchCompleted", status, response);
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL APP(sendCommandJNI)(JNIEnv *env, jobject self, jint i, jstring jurl, jstring jdata)
{
    if (!known_app(i)) return JNI_FALSE;
    char *url = stub_cstr(env, jurl);
    char *data = stub_cstr(env, jdata);
    int status = app_status(i);
    /* The connect command carries the account's password: only its name is recorded. */
    int secret = url && strcmp(url, "dial/connect") == 0;
    stub_record("device %s %s %s", dev(i, "name"), url ? url : "", secret || !data ? "" : data);
    if (status == ST_APP_RUNNING && url && strcmp(url, "dial/exit") == 0) {
        stub_setf("stopped", "device.%d.app.state", i);
        status = ST_APP_NOT_RUNNING;
    }
    send_reply(env, self, "onControlCommandCompleted", status, url ? url : "");
    free(url);
    free(data);
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL ROKU(addChannelJNI)(JNIEnv *env, jobject self, jint i, jstring jchannel)
{
    if (!known_app(i)) return JNI_FALSE;
    char *channel = stub_cstr(env, jchannel);
    stub_record("device %s add channel %s", dev(i, "name"), channel ? channel : "");
    if (app_status(i) == ST_NO_APP) stub_setf("stopped", "device.%d.app.state", i);
    free(channel);
    return JNI_TRUE;
}

JNIEXPORT void JNICALL ROKU(stopInitiatedJNI)(JNIEnv *env, jobject self)
{
}

JNIEXPORT void JNICALL ROKU(setHttpRequestTimeoutJNI)(JNIEnv *env, jobject self, jint seconds)
{
}

JNIEXPORT void JNICALL ROKU(setDefaultEventsRetryCountJNI)(JNIEnv *env, jobject self, jint count)
{
}

JNIEXPORT void JNICALL ROKU(setEventsTimeoutJNI)(JNIEnv *env, jobject self, jint seconds)
{
}

JNIEXPORT void JNICALL ROKU(suspendEventsJNI)(JNIEnv *env, jobject self)
{
}
