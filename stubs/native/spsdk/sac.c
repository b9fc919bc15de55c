/*
 * Stand-in for the sign-in server and the box directory of spsdk (SpmSacEngine, SpmSacHelper):
 * the account, its boxes (sac.box.N.*), the boxes on the local network (sac.lan.N.*), channel
 * list requests, favourites, EPG parameters, SPARCS data and the member profile, all from and to
 * the data file's "sac." keys (see stubs/data/spsdk.txt) and the state over them. Completion goes
 * to SpmEventHandler, as the engine reports it.
 */
#include "../stub.h"

#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>

#define EVENT_HANDLER "com/renvito/slingPlayer/spmCommon/SpmEventHandler"
#define SAC(name) Java_com_renvito_slingPlayer_spmSac_SpmSacEngine_##name
#define HELPER(name) Java_com_renvito_slingPlayer_spmSac_SpmSacHelper_##name

/* eSEOpCode and eSEErrorCode values */
enum { OP_LOGIN = 13, OP_LOGOUT = 14, OP_UPDATE_BOX_ADD = 16, OP_GET_SPARCS = 50, OP_MEMBER_PROFILE = 51,
       OP_REGISTER_SESSION = 52, OP_UPDATE_SESSION = 53, OP_ZEUS_LOGOUT = 55, OP_IAP = 58 };
enum { ERR_OK = 0, ERR_FAILED = 1, ERR_SPARCS_FINDER_INVALID = 19, ERR_INVALID_ACCOUNT = 34,
       ERR_AUTH_FAILED = 35, ERR_BOX_PARAMS = 37 };

static const char *BOX_FIELDS[] = { "finder_id", "name", "password", "ip", "port", "product", "admin", "mem_id",
                                    "auto_password", "configured", "busy", "mac", "epg", "fav", "lineup",
                                    "epg_country", NULL };

static void op_complete(JNIEnv *env, int op, int err)
{
    stub_call_static(env, EVENT_HANDLER, "OnOperationComplete", "(JJ)V", (jlong)op, (jlong)err);
}

static int logged_in(void) { return stub_get_int("sac.logged_in", 0); }

static char *dup_or_null(const char *s) { return s ? strdup(s) : NULL; }

/* Index of the box with this finder id in the list ("box" or "lan"), or -1. */
static int find_box(const char *list, const char *finder)
{
    int n = stub_get_int(list[0] == 'b' ? "sac.box.count" : "sac.lan.count", 0);
    for (int i = 0; finder && i < n; i++) {
        const char *f = stub_getf("sac.%s.%d.finder_id", list, i);
        if (f && strcasecmp(f, finder) == 0) return i;
    }
    return -1;
}

static int boxf(const char *list, int i, const char *field, int dflt)
{
    const char *v = stub_getf("sac.%s.%d.%s", list, i, field);
    return v && *v ? atoi(v) : dflt;
}

/* LAN boxes are listed from the last discovery; with "NGSB only" just the new-generation ones. */
static int lan_visible(int i)
{
    if (!stub_get_int("sac.lan.discovered", 0)) return 0;
    if (!stub_get_int("sac.lan.ngsb_only", 0)) return 1;
    int product = boxf("lan", i, "product", -1);
    return product == 18 || product == 32;
}

static int lan_index(int n)
{
    int count = stub_get_int("sac.lan.count", 0);
    for (int i = 0; i < count; i++)
        if (lan_visible(i) && n-- == 0) return i;
    return -1;
}

/* Fills a SpmSlingBox through its PopulateFields. */
static jint populate(JNIEnv *env, jobject box, const char *list, int i, jboolean local, jboolean saved)
{
    const char *hex = stub_getf("sac.%s.%d.finder_id", list, i);
    jshortArray id = NULL;
    if (hex) {
        jsize n = (jsize)(strlen(hex) / 2);
        jshort *bytes = calloc(n ? n : 1, sizeof(jshort));
        for (jsize k = 0; k < n; k++) { unsigned v = 0; sscanf(hex + 2 * k, "%2x", &v); bytes[k] = (jshort)v; }
        id = (*env)->NewShortArray(env, n);
        (*env)->SetShortArrayRegion(env, id, 0, n, bytes);
        free(bytes);
    }
    jstring name = stub_jstr(env, stub_getf("sac.%s.%d.name", list, i));
    jstring pass = stub_jstr(env, stub_getf("sac.%s.%d.password", list, i));
    jstring ip = stub_jstr(env, stub_getf("sac.%s.%d.ip", list, i));
    jclass cls = (*env)->GetObjectClass(env, box);
    jmethodID m = (*env)->GetMethodID(env, cls, "PopulateFields",
        "([SLjava/lang/String;Ljava/lang/String;Ljava/lang/String;SSZZZZIIZZZ)V");
    if (!m) { (*env)->ExceptionClear(env); return -1; }
    (*env)->CallVoidMethod(env, box, m, id, name, pass, ip, (jshort)boxf(list, i, "port", 5201), (jshort)0,
        (jboolean)JNI_TRUE, (jboolean)boxf(list, i, "admin", 0), local, saved, (jint)boxf(list, i, "product", -1),
        (jint)boxf(list, i, "mem_id", 0), (jboolean)boxf(list, i, "auto_password", 0),
        (jboolean)boxf(list, i, "configured", 1), (jboolean)boxf(list, i, "busy", 0));
    return 0;
}

JNIEXPORT jint JNICALL SAC(JNISacLogin)(JNIEnv *env, jclass cls, jstring context, jstring policy, jstring user,
    jstring password, jstring appPath, jstring ticketId, jstring memberId)
{
    char *u = stub_cstr(env, user), *p = stub_cstr(env, password), *t = stub_cstr(env, ticketId);
    const char *account = stub_get("sac.account.user"), *secret = stub_get("sac.account.password");
    const char *ticket = stub_get("sac.account.ticket_id");
    int err;
    if (t && ticket && strcmp(t, ticket) == 0)
        err = ERR_OK;
    else if (!u || !account || strcasecmp(u, account) != 0)
        err = ERR_INVALID_ACCOUNT;
    else if (!p || !secret || strcmp(p, secret) != 0)
        err = ERR_AUTH_FAILED;
    else
        err = ERR_OK;
    stub_set("sac.logged_in", err == ERR_OK ? "1" : "0");
    stub_record("sac login user=%s result=%d", u ? u : "", err);
    free(u); free(p); free(t);
    op_complete(env, OP_LOGIN, err);
    return 0;
}

/* The app's integrity cannot be proven here: the check never passes. */
JNIEXPORT jint JNICALL SAC(JNIValidateApp)(JNIEnv *env, jclass cls, jstring appPath)
{
    return -1;
}

JNIEXPORT void JNICALL SAC(JNISacLogout)(JNIEnv *env, jclass cls)
{
    stub_set("sac.logged_in", "0");
    stub_record("sac logout");
    op_complete(env, OP_LOGOUT, ERR_OK);
}

JNIEXPORT void JNICALL SAC(JNIpurgeSAC)(JNIEnv *env, jclass cls)
{
    stub_set("sac.lan.discovered", "0");
    stub_set("sac.sparcs", NULL);
    stub_record("sac purge");
}

JNIEXPORT jint JNICALL SAC(JNIGetSacBoxCount)(JNIEnv *env, jclass cls)
{
    return logged_in() ? stub_get_int("sac.box.count", 0) : 0;
}

JNIEXPORT jint JNICALL SAC(JNIGetLanBoxCount)(JNIEnv *env, jclass cls)
{
    int n = 0, count = stub_get_int("sac.lan.count", 0);
    for (int i = 0; i < count; i++) n += lan_visible(i);
    return n;
}

JNIEXPORT jint JNICALL SAC(JNIGetSacBoxAt)(JNIEnv *env, jclass cls, jint index, jobject box)
{
    if (!logged_in() || index < 0 || index >= stub_get_int("sac.box.count", 0) || !box) return -1;
    int lan = find_box("lan", stub_getf("sac.box.%d.finder_id", index));
    return populate(env, box, "box", index, lan >= 0 && lan_visible(lan), JNI_TRUE);
}

JNIEXPORT jint JNICALL SAC(JNIGetLanBoxAt)(JNIEnv *env, jclass cls, jint index, jobject box)
{
    int i = lan_index(index);
    if (i < 0 || !box) return -1;
    int saved = logged_in() && find_box("box", stub_getf("sac.lan.%d.finder_id", i)) >= 0;
    return populate(env, box, "lan", i, JNI_TRUE, saved ? JNI_TRUE : JNI_FALSE);
}

JNIEXPORT jint JNICALL SAC(JNIGetSacBoxDirectory)(JNIEnv *env, jclass cls)
{
    if (!logged_in()) return -1;
    stub_record("sac get box directory");
    stub_call_static(env, EVENT_HANDLER, "OnGetSlingBoxSAC_DirectoryComplete", "()I");
    return 0;
}

JNIEXPORT jint JNICALL SAC(JNIGetLanBoxDirectory)(JNIEnv *env, jclass cls, jboolean ngsbOnly)
{
    stub_set("sac.lan.ngsb_only", ngsbOnly ? "1" : "0");
    stub_set("sac.lan.discovered", "1");
    stub_record("sac lan discovery ngsb_only=%d", ngsbOnly ? 1 : 0);
    stub_call_static(env, EVENT_HANDLER, "OnGetSlingBoxLAN_DirectoryComplete", "()I");
    return 0;
}

JNIEXPORT jboolean JNICALL SAC(JNIIsLoggedIn)(JNIEnv *env, jclass cls)
{
    return logged_in() ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL SAC(JNIIsDiscoveryComplete)(JNIEnv *env, jclass cls)
{
    return stub_get_int("sac.lan.discovered", 0) ? JNI_TRUE : JNI_FALSE;
}

/* Moves every field of box from to box to (to's old fields are overwritten; from's are kept). */
static void copy_box(int from, int to)
{
    for (int f = 0; BOX_FIELDS[f]; f++) {
        char *v = dup_or_null(stub_getf("sac.box.%d.%s", from, BOX_FIELDS[f]));
        stub_setf(v, "sac.box.%d.%s", to, BOX_FIELDS[f]);
        free(v);
    }
}

static void set_int(const char *field, int i, int value)
{
    char v[16];
    snprintf(v, sizeof v, "%d", value);
    stub_setf(v, "sac.box.%d.%s", i, field);
}

/* EAdd (0) appends, EEdit (1) rewrites, EDelete (2) removes the box at the index. */
JNIEXPORT jint JNICALL SAC(JNIUpdateBox)(JNIEnv *env, jclass cls, jint index, jint type, jshortArray id,
    jstring name, jstring password, jstring ip, jshort port, jshort sudpPort, jboolean lookUpById,
    jboolean isAdmin, jint productId, jint memSBId)
{
    int count = stub_get_int("sac.box.count", 0);
    if (type < 0 || type > 2) return -1;
    int op = OP_UPDATE_BOX_ADD + type;
    if (!logged_in() || (type != 0 && (index < 0 || index >= count))) {
        op_complete(env, op, ERR_BOX_PARAMS);
        return -1;
    }
    if (type == 2) {
        for (int i = index; i + 1 < count; i++) copy_box(i + 1, i);
        for (int f = 0; BOX_FIELDS[f]; f++) stub_setf(NULL, "sac.box.%d.%s", count - 1, BOX_FIELDS[f]);
        count--;
    } else {
        int i = type == 0 ? count++ : index;
        char hex[128] = "";
        jsize n = id ? (*env)->GetArrayLength(env, id) : 0;
        for (jsize k = 0; k < n && k < 60; k++) {
            jshort b;
            (*env)->GetShortArrayRegion(env, id, k, 1, &b);
            snprintf(hex + 2 * k, 3, "%02x", b & 0xff);
        }
        char *s = stub_cstr(env, name), *p = stub_cstr(env, password), *a = stub_cstr(env, ip);
        stub_setf(n ? hex : NULL, "sac.box.%d.finder_id", i);
        stub_setf(s, "sac.box.%d.name", i);
        stub_setf(p, "sac.box.%d.password", i);
        stub_setf(a, "sac.box.%d.ip", i);
        free(s); free(p); free(a);
        set_int("port", i, (unsigned short)port);
        set_int("admin", i, isAdmin ? 1 : 0);
        set_int("product", i, productId);
        set_int("mem_id", i, memSBId);
    }
    char c[16];
    snprintf(c, sizeof c, "%d", count);
    stub_set("sac.box.count", c);
    stub_record("sac update box type=%d index=%d count=%d", type, index, count);
    op_complete(env, op, ERR_OK);
    return 0;
}

static void set_flag(JNIEnv *env, jbooleanArray out, int value)
{
    if (out && (*env)->GetArrayLength(env, out) > 0) {
        jboolean b = value ? JNI_TRUE : JNI_FALSE;
        (*env)->SetBooleanArrayRegion(env, out, 0, 1, &b);
    }
}

JNIEXPORT jint JNICALL SAC(JNIGetEPGParams)(JNIEnv *env, jclass cls, jint memSBId, jbooleanArray epgEnabled,
    jbooleanArray favSupport, jobject lineupId, jbooleanArray epgCountry)
{
    int count = logged_in() ? stub_get_int("sac.box.count", 0) : 0;
    for (int i = 0; i < count; i++) {
        if (boxf("box", i, "mem_id", 0) != memSBId) continue;
        set_flag(env, epgEnabled, boxf("box", i, "epg", 0));
        set_flag(env, favSupport, boxf("box", i, "fav", 0));
        set_flag(env, epgCountry, boxf("box", i, "epg_country", 0));
        const char *lineup = stub_getf("sac.box.%d.lineup", i);
        if (lineupId && lineup) {
            jclass sb = (*env)->GetObjectClass(env, lineupId);
            jmethodID append = (*env)->GetMethodID(env, sb, "append", "(Ljava/lang/String;)Ljava/lang/StringBuffer;");
            if (append) (*env)->CallObjectMethod(env, lineupId, append, stub_jstr(env, lineup));
            (*env)->ExceptionClear(env);
        }
        return 0;
    }
    return -1;
}

/* The request is kept in the state (sac.channels.*) for the guide's data; known boxes only. */
JNIEXPORT jboolean JNICALL SAC(JNIGetChannelList)(JNIEnv *env, jclass cls, jint type, jstring finderId,
    jstring lineupId, jint videoInput)
{
    char *f = stub_cstr(env, finderId), *l = stub_cstr(env, lineupId);
    int ok = logged_in() && (!f || find_box("box", f) >= 0);
    if (ok) {
        stub_set("sac.channels.finder_id", f);
        stub_set("sac.channels.lineup", l);
        char t[16];
        snprintf(t, sizeof t, "%d", type);
        stub_set("sac.channels.type", t);
    }
    stub_record("sac get channels finder=%s lineup=%s type=%d input=%d", f ? f : "", l ? l : "", type, videoInput);
    free(f); free(l);
    stub_call_static(env, EVENT_HANDLER, "OnGetChannelsComplete", "(J)V", (jlong)(ok ? ERR_OK : ERR_BOX_PARAMS));
    return ok ? JNI_TRUE : JNI_FALSE;
}

/* Favourites are the state's sac.favorites: "number:name" entries separated by commas. */
static int has_number(const char *list, const char *number)
{
    size_t n = strlen(number);
    for (const char *p = list; p && *p; ) {
        if (strncmp(p, number, n) == 0 && p[n] == ':') return 1;
        p = strchr(p, ',');
        if (p) p++;
    }
    return 0;
}

static char *strings_at(JNIEnv *env, jobjectArray a, int i)
{
    if (!a || i >= (*env)->GetArrayLength(env, a)) return NULL;
    return stub_cstr(env, (jstring)(*env)->GetObjectArrayElement(env, a, i));
}

JNIEXPORT jint JNICALL SAC(JNIUpdateFavorites)(JNIEnv *env, jclass cls, jobjectArray addNumbers,
    jobjectArray addNames, jint addSize, jobjectArray removeNumbers, jobjectArray removeNames, jint removeSize)
{
    if (!logged_in()) return -1;
    const char *old = stub_get("sac.favorites");
    size_t cap = (old ? strlen(old) : 0) + 64;
    char *out = calloc(1, cap);
    for (const char *p = old; p && *p; ) {
        const char *end = strchr(p, ',');
        size_t len = end ? (size_t)(end - p) : strlen(p);
        int removed = 0;
        for (int i = 0; i < removeSize && !removed; i++) {
            char *num = strings_at(env, removeNumbers, i);
            removed = num && strlen(num) < len && strncmp(p, num, strlen(num)) == 0 && p[strlen(num)] == ':';
            free(num);
        }
        if (!removed) {
            size_t used = strlen(out);
            snprintf(out + used, cap - used, "%s%.*s", used ? "," : "", (int)len, p);
        }
        p = end ? end + 1 : NULL;
    }
    for (int i = 0; i < addSize; i++) {
        char *num = strings_at(env, addNumbers, i), *name = strings_at(env, addNames, i);
        if (num && !has_number(out, num)) {
            size_t used = strlen(out), need = used + strlen(num) + (name ? strlen(name) : 0) + 4;
            if (need > cap) out = realloc(out, cap = need * 2);
            snprintf(out + used, cap - used, "%s%s:%s", used ? "," : "", num, name ? name : "");
        }
        free(num); free(name);
    }
    stub_set("sac.favorites", out);
    stub_record("sac favorites %s", out);
    free(out);
    stub_call_static(env, EVENT_HANDLER, "OnFavChannelsUpdate", "(J)V", (jlong)ERR_OK);
    return 0;
}

/* A stable digest of the account name. */
JNIEXPORT jstring JNICALL SAC(JNIGetSHAEncoding)(JNIEnv *env, jclass cls, jstring account)
{
    return stub_digest(env, account);
}

JNIEXPORT jint JNICALL SAC(JNIGetCountryCode)(JNIEnv *env, jclass cls)
{
    return stub_get_int("sac.account.country", 0);
}

JNIEXPORT jint JNICALL SAC(JNIGetConnectedSBCountry)(JNIEnv *env, jclass cls)
{
    return stub_get_int("connected.country", stub_get_int("sac.account.country", 0));
}

static jstring account_value(JNIEnv *env, const char *key)
{
    return logged_in() ? stub_jstr(env, stub_get(key)) : NULL;
}

JNIEXPORT jstring JNICALL SAC(JNIGetTicketId)(JNIEnv *env, jclass cls) { return account_value(env, "sac.account.ticket_id"); }
JNIEXPORT jstring JNICALL SAC(JNIGetMemberId)(JNIEnv *env, jclass cls) { return account_value(env, "sac.account.member_id"); }
JNIEXPORT jstring JNICALL SAC(JNIGetPromoCode)(JNIEnv *env, jclass cls) { return account_value(env, "sac.account.promo_code"); }
JNIEXPORT jstring JNICALL SAC(JNIGetPromoUrl)(JNIEnv *env, jclass cls) { return account_value(env, "sac.account.promo_url"); }
JNIEXPORT jstring JNICALL SAC(JNIGetPromoSettingsName)(JNIEnv *env, jclass cls) { return account_value(env, "sac.account.promo_settings_name"); }
JNIEXPORT jstring JNICALL SAC(JNIGetZipCode)(JNIEnv *env, jclass cls) { return account_value(env, "sac.account.zip_code"); }
JNIEXPORT jstring JNICALL SAC(JNIGetAdType)(JNIEnv *env, jclass cls) { return account_value(env, "sac.account.ad_type"); }

JNIEXPORT jint JNICALL SAC(JNIGetPromoExpiryTimeEpoch)(JNIEnv *env, jclass cls)
{
    return logged_in() ? stub_get_int("sac.account.promo_expiry", 0) : 0;
}

/* The SPARCS answer of a box of the account: its finder id and MAC address, as JSON. */
JNIEXPORT jboolean JNICALL SAC(JNIGetSparcsResponse)(JNIEnv *env, jclass cls, jstring finderId)
{
    char *f = stub_cstr(env, finderId);
    int i = logged_in() ? find_box("box", f) : -1;
    if (i >= 0) {
        const char *mac = stub_getf("sac.box.%d.mac", i);
        char json[256];
        snprintf(json, sizeof json, "{\"finderId\":\"%s\",\"macAddress\":\"%s\"}", f, mac ? mac : "");
        stub_set("sac.sparcs", json);
    }
    stub_record("sac sparcs finder=%s", f ? f : "");
    free(f);
    op_complete(env, OP_GET_SPARCS, i >= 0 ? ERR_OK : ERR_SPARCS_FINDER_INVALID);
    return JNI_TRUE;
}

JNIEXPORT jstring JNICALL SAC(JNIGetSparcsData)(JNIEnv *env, jclass cls)
{
    return stub_jstr(env, stub_get("sac.sparcs"));
}

/* The profile goes to the state's sac.profile.* keys. */
JNIEXPORT jboolean JNICALL SAC(JNIUpdateMemberProfile)(JNIEnv *env, jclass cls, jboolean add, jstring appId,
    jstring softwareId, jstring appVersion, jstring platform, jstring pnsToken, jstring osName, jstring osVersion,
    jstring language, jstring deviceId, jstring deviceCategory, jstring deviceModel, jstring friendlyName)
{
    if (!logged_in()) return JNI_FALSE;
    const char *keys[] = { "app_id", "software_id", "app_version", "platform", "pns_token", "os_name", "os_version",
                           "language", "device_id", "device_category", "device_model", "friendly_name" };
    jstring values[] = { appId, softwareId, appVersion, platform, pnsToken, osName, osVersion, language, deviceId,
                         deviceCategory, deviceModel, friendlyName };
    for (int k = 0; k < 12; k++) {
        char *v = add ? stub_cstr(env, values[k]) : NULL;
        stub_setf(v, "sac.profile.%s", keys[k]);
        free(v);
    }
    stub_record("sac member profile add=%d", add ? 1 : 0);
    op_complete(env, OP_MEMBER_PROFILE, ERR_OK);
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL SAC(JNIStartSession)(JNIEnv *env, jclass cls, jboolean initialLaunch, jboolean registerSession,
    jstring finderId, jstring input, jstring lineupId)
{
    if (!logged_in()) return JNI_FALSE;
    char *f = stub_cstr(env, finderId);
    stub_set("sac.session.finder_id", f);
    stub_record("sac session register=%d finder=%s", registerSession ? 1 : 0, f ? f : "");
    free(f);
    op_complete(env, registerSession ? OP_REGISTER_SESSION : OP_UPDATE_SESSION, ERR_OK);
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL SAC(JNIZeusLogout)(JNIEnv *env, jclass cls)
{
    stub_record("sac zeus logout");
    op_complete(env, OP_ZEUS_LOGOUT, logged_in() ? ERR_OK : ERR_FAILED);
    return JNI_TRUE;
}

/* The purchase is only passed on to the account's record; it grants nothing here. */
JNIEXPORT jboolean JNICALL SAC(JNIUpdateIAP)(JNIEnv *env, jclass cls, jstring transaction, jstring package)
{
    char *t = stub_cstr(env, transaction), *p = stub_cstr(env, package);
    stub_record("sac iap transaction=%s package=%s", t ? t : "", p ? p : "");
    free(t); free(p);
    op_complete(env, OP_IAP, logged_in() ? ERR_OK : ERR_FAILED);
    return JNI_TRUE;
}

/* Passwords the setup page sends to a box travel base64-encoded. */
JNIEXPORT jstring JNICALL HELPER(JNIEncodeString)(JNIEnv *env, jclass cls, jstring raw)
{
    static const char tbl[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    char *s = stub_cstr(env, raw);
    if (!s) return NULL;
    size_t n = strlen(s), o = 0;
    char *out = malloc(4 * (n / 3 + 1) + 1);
    for (size_t i = 0; i < n; i += 3) {
        unsigned v = (unsigned char)s[i] << 16 | (i + 1 < n ? (unsigned char)s[i + 1] << 8 : 0) | (i + 2 < n ? (unsigned char)s[i + 2] : 0);
        out[o++] = tbl[v >> 18 & 63];
        out[o++] = tbl[v >> 12 & 63];
        out[o++] = i + 1 < n ? tbl[v >> 6 & 63] : '=';
        out[o++] = i + 2 < n ? tbl[v & 63] : '=';
    }
    out[o] = 0;
    jstring result = stub_jstr(env, out);
    free(out); free(s);
    return result;
}
