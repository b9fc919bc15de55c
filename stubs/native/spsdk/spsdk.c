/*
 * Stand-in for the native engine library spsdk.
 * It plays the account/sign-in server, the boxes (streaming, remote, guide data, captions) and the
 * engine that talks to them, keeping its state in memory and taking its data from
 * stubs/data/spsdk.txt (see ../stub.h). Built by scripts/prepare.sh into target/native/libspsdk.so.
 * This file holds the engine core (SpmEngineInternal) and analytics (SpmAnalytics); each area's
 * natives are in the other files of this folder.
 */
#include "../stub.h"

#include <stdio.h>
#include <stdlib.h>
#include <string.h>

const char *stub_lib = "spsdk";
const char *stub_anchor_class = "com/renvito/slingPlayer/spmCommon/SpmEventHandler";

#define EVENT_HANDLER "com/renvito/slingPlayer/spmCommon/SpmEventHandler"
#define OP_PLAYER_INITIALIZE 19
#define OP_LOAD_CONFIG 21

#define ENGINE(name) Java_com_renvito_slingPlayer_spmCommon_SpmEngineInternal_##name
#define ANALYTICS(name) Java_com_renvito_slingPlayer_spmCommon_SpmAnalytics_##name

static int s_initialized;

/* Appends a line to a newline-separated list kept in the state under key. */
static void append_line(const char *key, const char *line)
{
    const char *old = stub_get(key);
    size_t n = (old ? strlen(old) + 1 : 0) + strlen(line) + 1;
    char *joined = malloc(n);
    snprintf(joined, n, "%s%s%s", old ? old : "", old ? "\n" : "", line);
    stub_set(key, joined);
    free(joined);
}

static void initialize_complete(JNIEnv *env, void *arg)
{
    if (s_initialized)
        stub_call_static(env, EVENT_HANDLER, "OnOperationComplete", "(JJ)V", (jlong)OP_PLAYER_INITIALIZE, (jlong)0);
}

JNIEXPORT jint JNICALL ENGINE(JNIInitialize)(JNIEnv *env, jclass cls, jstring deviceId, jstring productCode, jstring productVersion)
{
    char *dev = stub_cstr(env, deviceId), *code = stub_cstr(env, productCode), *ver = stub_cstr(env, productVersion);
    stub_set("engine.device_id", dev);
    stub_set("engine.product_code", code);
    stub_set("engine.product_version", ver);
    stub_record("engine initialize device=%s product=%s version=%s", dev ? dev : "", code ? code : "", ver ? ver : "");
    free(dev); free(code); free(ver);
    s_initialized = 1;
    stub_defer(initialize_complete, NULL);
    return 0;
}

JNIEXPORT jboolean JNICALL ENGINE(JNIIsInitialized)(JNIEnv *env, jclass cls)
{
    return s_initialized ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT void JNICALL ENGINE(JNIUninitialize)(JNIEnv *env, jclass cls)
{
    stub_record("engine uninitialize");
    s_initialized = 0;
}

JNIEXPORT void JNICALL ENGINE(JNIReinitConfig)(JNIEnv *env, jclass cls)
{
    stub_record("engine reinit config");
    stub_call_static(env, EVENT_HANDLER, "OnOperationComplete", "(JJ)V", (jlong)OP_LOAD_CONFIG, (jlong)0);
}

JNIEXPORT jint JNICALL ENGINE(JNIGetExtendedErrorCode)(JNIEnv *env, jclass cls)
{
    return stub_get_int("engine.extended_error", 0);
}

/* Config values are the data file's lines config/<set>/<resource>/<type>=value. */
static jstring config_param(JNIEnv *env, jstring set, jstring res, jstring type)
{
    char *s = stub_cstr(env, set), *r = stub_cstr(env, res), *t = stub_cstr(env, type);
    const char *v = stub_getf("config/%s/%s/%s", s ? s : "", r ? r : "", t ? t : "");
    free(s); free(r); free(t);
    return stub_jstr(env, v);
}

JNIEXPORT jstring JNICALL ENGINE(JNIGetConfigParam)(JNIEnv *env, jclass cls, jstring set, jstring res, jstring type)
{
    return config_param(env, set, res, type);
}

/* A value kept for a resource level, config/<set>/<resource>/<type>/<level>, wins over the plain one. */
JNIEXPORT jstring JNICALL ENGINE(JNIGetConfigurationParams)(JNIEnv *env, jclass cls, jstring set, jstring res, jstring type, jobjectArray levels)
{
    jsize n = levels ? (*env)->GetArrayLength(env, levels) : 0;
    for (jsize i = 0; i < n; i++) {
        char *s = stub_cstr(env, set), *r = stub_cstr(env, res), *t = stub_cstr(env, type);
        char *l = stub_cstr(env, (jstring)(*env)->GetObjectArrayElement(env, levels, i));
        const char *v = l ? stub_getf("config/%s/%s/%s/%s", s ? s : "", r ? r : "", t ? t : "", l) : NULL;
        free(s); free(r); free(t); free(l);
        if (v) return stub_jstr(env, v);
    }
    return config_param(env, set, res, type);
}

/* The set's resources as a JSON object: {"<resource>":{"<type>":"<value>"}}; each resource's
 * entries are listed under config/<set>/resources, separated by commas, as <resource>/<type>. */
JNIEXPORT jstring JNICALL ENGINE(JNIGetConfigSetContents)(JNIEnv *env, jclass cls, jstring set)
{
    char *s = stub_cstr(env, set);
    const char *list = stub_getf("config/%s/resources", s ? s : "");
    if (!list) { free(s); return NULL; }
    size_t cap = 64, len = 0;
    char *out = malloc(cap);
    out[len++] = '{';
    char *copy = strdup(list), *save = NULL, *lastRes = NULL;
    int first = 1;
    for (char *item = strtok_r(copy, ",", &save); item; item = strtok_r(NULL, ",", &save)) {
        while (*item == ' ') item++;
        char *slash = strchr(item, '/');
        if (!slash) continue;
        *slash = 0;
        const char *v = stub_getf("config/%s/%s/%s", s, item, slash + 1);
        size_t need = strlen(item) + strlen(slash + 1) + (v ? strlen(v) : 0) + 16;
        while (len + need + 2 > cap) out = realloc(out, cap *= 2);
        int sameRes = lastRes && strcmp(lastRes, item) == 0;
        if (!sameRes && !first) out[len++] = '}';
        len += sprintf(out + len, "%s", first ? "" : ",");
        if (!sameRes) len += sprintf(out + len, "\"%s\":{", item);
        len += sprintf(out + len, "\"%s\":\"%s\"", slash + 1, v ? v : "");
        free(lastRes);
        lastRes = strdup(item);
        first = 0;
    }
    if (!first) out[len++] = '}';
    out[len++] = '}';
    out[len] = 0;
    jstring result = stub_jstr(env, out);
    free(out); free(copy); free(lastRes); free(s);
    return result;
}

/* Analytics: settings in the state, stats records kept as the lines of analytics.data. */
JNIEXPORT void JNICALL ANALYTICS(JNIEnableStatsReporting)(JNIEnv *env, jclass cls, jboolean enable)
{
    stub_set("analytics.enabled", enable ? "1" : "0");
}

JNIEXPORT void JNICALL ANALYTICS(JNIFlushAnalytics)(JNIEnv *env, jclass cls, jboolean force)
{
    stub_record("analytics flush force=%d", force ? 1 : 0);
}

JNIEXPORT void JNICALL ANALYTICS(JNILogConstantStats)(JNIEnv *env, jclass cls, jstring customer, jstring op, jstring distributor, jstring partner, jstring dealer, jstring sku, jstring variant)
{
    char *c = stub_cstr(env, customer), *d = stub_cstr(env, distributor), *v = stub_cstr(env, variant);
    stub_record("analytics constant stats customer=%s distributor=%s variant=%s", c ? c : "", d ? d : "", v ? v : "");
    free(c); free(d); free(v);
}

JNIEXPORT void JNICALL ANALYTICS(JNILogCombinedAppConstantStats)(JNIEnv *env, jclass cls, jstring appId, jstring appVer, jstring appKey, jstring lang, jstring customer, jstring distributor, jstring variant, jstring esn, jboolean jailBreak)
{
    char *id = stub_cstr(env, appId), *ver = stub_cstr(env, appVer);
    stub_record("analytics app stats app=%s version=%s", id ? id : "", ver ? ver : "");
    free(id); free(ver);
}

JNIEXPORT jint JNICALL ANALYTICS(JNILogStats)(JNIEnv *env, jclass cls, jstring event, jstring values, jint count, jboolean checkPoint)
{
    if (stub_get_int("analytics.enabled", 1) == 0) return -1;
    char *e = stub_cstr(env, event), *v = stub_cstr(env, values);
    size_t n = (e ? strlen(e) : 0) + (v ? strlen(v) : 0) + 16;
    char *line = malloc(n);
    snprintf(line, n, "event=%s&%s", e ? e : "", v ? v : "");
    append_line("analytics.data", line);
    stub_record("analytics log %s", line);
    free(line); free(e); free(v);
    return 0;
}

JNIEXPORT jint JNICALL ANALYTICS(JNISendStats)(JNIEnv *env, jclass cls, jboolean bootStrap, jint events, jint option)
{
    stub_record("analytics send bootstrap=%d events=%d option=%d", bootStrap ? 1 : 0, events, option);
    return 0;
}

JNIEXPORT jint JNICALL ANALYTICS(JNISetPrivacyPolicy)(JNIEnv *env, jclass cls, jboolean accepted)
{
    stub_set("analytics.privacy_policy", accepted ? "1" : "0");
    return 0;
}

JNIEXPORT jboolean JNICALL ANALYTICS(JNIGetPrivacyPolicy)(JNIEnv *env, jclass cls)
{
    return stub_get_int("analytics.privacy_policy", 0) ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jstring JNICALL ANALYTICS(JNIGetUUID)(JNIEnv *env, jclass cls)
{
    return stub_jstr(env, stub_get("analytics.uuid"));
}

JNIEXPORT void JNICALL ANALYTICS(JNISetUUID)(JNIEnv *env, jclass cls, jstring uuid)
{
    char *u = stub_cstr(env, uuid);
    stub_set("analytics.uuid", u);
    free(u);
}

JNIEXPORT jint JNICALL ANALYTICS(JNISetOutCome)(JNIEnv *env, jclass cls, jint outcome)
{
    char v[16];
    snprintf(v, sizeof v, "%d", outcome);
    stub_set("analytics.outcome", v);
    return 0;
}

JNIEXPORT jint JNICALL ANALYTICS(JNIGetConnectedBoxProductID)(JNIEnv *env, jclass cls)
{
    return stub_get_int("connected.product_id", 0);
}

JNIEXPORT jstring JNICALL ANALYTICS(JNIGetConnBoxFirmwareVer)(JNIEnv *env, jclass cls)
{
    return stub_jstr(env, stub_get("connected.firmware"));
}

/* A stable digest of the id: the stand-in's unique id form. */
JNIEXPORT jstring JNICALL ANALYTICS(JNIGetSHAUniqueID)(JNIEnv *env, jclass cls, jstring id)
{
    return stub_digest(env, id);
}

JNIEXPORT void JNICALL ANALYTICS(JNIlogUniqueId)(JNIEnv *env, jclass cls, jstring id)
{
    char *s = stub_cstr(env, id);
    stub_set("analytics.unique_id", s);
    free(s);
}

JNIEXPORT void JNICALL ANALYTICS(JNIAnalyticsSPSDKEnableBusinessData)(JNIEnv *env, jclass cls, jboolean enable)
{
    stub_set("analytics.business_data", enable ? "1" : "0");
}

JNIEXPORT jstring JNICALL ANALYTICS(JNIGetAnalyticsData)(JNIEnv *env, jclass cls)
{
    return stub_jstr(env, stub_get("analytics.data"));
}
