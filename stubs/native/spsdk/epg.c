/*
 * Stand-in for the guide data of spsdk (SpmEPGQuery, SBMasterListChannel, SBFavoriteChannel): the
 * lineup's channels (epg.channel.N.*) and programs (epg.program.N.*) of stubs/data/spsdk.txt and
 * the account's favourites (sac.favorites, kept by sac.c). A query takes its channels (all, the
 * favourites, or the HD ones), answers through SpmEventHandler.OnEPGDataAvailable, one event per
 * batch, then OnEPGDataComplete, and hands each batch's channels, with their programs in the
 * query's window, to SpmEPGQuery.AddChannel.
 */
#include "../stub.h"

#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#define EVENT_HANDLER "com/renvito/slingPlayer/spmCommon/SpmEventHandler"
#define QUERY(name) Java_com_renvito_slingPlayer_spmEPG_SpmEPGQuery_##name
#define MASTER(name) Java_com_renvito_slingPlayer_Widgets_EPG_SBMasterListChannel_##name
#define FAVORITE(name) Java_com_renvito_slingPlayer_Widgets_EPG_SBFavoriteChannel_##name

enum { CH_ALL = 0, CH_FAV = 1 };                    /* SpmEPG.EChannelsType ordinals */
enum { PROG_NOW = 0, PROG_LATER = 1, PROG_ALL = 2 }; /* SpmEPG.EFilterType ordinals */
enum { MAX_CHANNELS = 512 };

/* The current query: channel indexes in answer order, its window and filter. */
static int s_set[MAX_CHANNELS];
static int s_set_size;
static int s_start_index;
static long long s_window_start;
static int s_window_minutes;
static int s_filter;
static int s_query_id;

static jlong millis_of(JNIEnv *env, jobject t);

static int channel_count(void) { return stub_get_int("epg.channel.count", 0); }

static int channel_int(int i, const char *field)
{
    const char *v = stub_getf("epg.channel.%d.%s", i, field);
    return v ? atoi(v) : 0;
}

/* Program times count in minutes from the half hour in which the current query was made. */
static long long s_base;

static void start_window(JNIEnv *env, jobject startTime, int minutes, int filter)
{
    s_base = (long long)time(NULL) / 1800 * 1800;
    s_window_start = millis_of(env, startTime) / 1000;
    s_window_minutes = minutes;
    s_filter = filter;
}

static int find_channel(const char *number)
{
    for (int i = 0; number && i < channel_count(); i++) {
        const char *n = stub_getf("epg.channel.%d.number", i);
        if (n && strcmp(n, number) == 0) return i;
    }
    return -1;
}

/* The i-th favourite "number:name" entry of sac.favorites, split; 0 when there is none. */
static int favorite_at(int i, char *number, char *name, size_t size)
{
    const char *p = stub_get("sac.favorites");
    for (; p && *p && i > 0; i--) {
        p = strchr(p, ',');
        if (p) p++;
    }
    if (!p || !*p) return 0;
    size_t len = strcspn(p, ","), colon = strcspn(p, ":");
    if (colon > len) colon = len;
    snprintf(number, size, "%.*s", (int)colon, p);
    snprintf(name, size, "%.*s", colon < len ? (int)(len - colon - 1) : 0, colon < len ? p + colon + 1 : "");
    return 1;
}

static int favorite_count(void)
{
    char number[64], name[64];
    int n = 0;
    while (favorite_at(n, number, name, sizeof number)) n++;
    return n;
}

static jlong millis_of(JNIEnv *env, jobject t)
{
    if (!t) return (jlong)time(NULL) * 1000;
    jclass cls = (*env)->GetObjectClass(env, t);
    return (*env)->CallLongMethod(env, t, (*env)->GetMethodID(env, cls, "toMillis", "(Z)J"), JNI_TRUE);
}

static jobject new_time(JNIEnv *env, long long seconds)
{
    jclass cls = stub_find_class(env, "android/text/format/Time");
    jobject t = (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "()V"));
    (*env)->CallVoidMethod(env, t, (*env)->GetMethodID(env, cls, "set", "(J)V"), (jlong)(seconds * 1000));
    return t;
}

static jobject new_channel(JNIEnv *env, int i)
{
    jclass cls = stub_find_class(env, "com/renvito/slingPlayer/spmEPG/SpmChannel");
    jmethodID init = (*env)->GetMethodID(env, cls, "<init>", "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;II)V");
    return (*env)->NewObject(env, cls, init, stub_jstr(env, stub_getf("epg.channel.%d.number", i)), NULL,
                             stub_jstr(env, stub_getf("epg.channel.%d.callsign", i)),
                             (jint)channel_int(i, "netafid"), (jint)channel_int(i, "hd"));
}

/* Adds to the channel the programs of channel i that the current window and filter take. */
static void add_programs(JNIEnv *env, jobject channel, int i)
{
    const char *number = stub_getf("epg.channel.%d.number", i);
    jclass pcls = stub_find_class(env, "com/renvito/slingPlayer/spmEPG/SpmProgram");
    jmethodID pinit = (*env)->GetMethodID(env, pcls, "<init>",
        "(Ljava/lang/String;Ljava/lang/String;Landroid/text/format/Time;Landroid/text/format/Time;"
        "Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;JJJ)V");
    jmethodID add = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, channel), "AddProgram",
                                        "(Lcom/renvito/slingPlayer/spmEPG/SpmProgram;)V");
    long long base = s_base, from = s_window_start, to = s_window_start + 60LL * s_window_minutes;
    int count = stub_get_int("epg.program.count", 0);
    for (int p = 0; p < count; p++) {
        const char *ch = stub_getf("epg.program.%d.channel", p);
        if (!ch || !number || strcmp(ch, number) != 0) continue;
        const char *st = stub_getf("epg.program.%d.start", p), *len = stub_getf("epg.program.%d.length", p);
        long long start = base + 60LL * (st ? atoll(st) : 0), end = start + 60LL * (len ? atoll(len) : 30);
        int take = (s_filter == PROG_NOW) ? (start <= from && end > from)
                 : (s_filter == PROG_LATER) ? (start >= from && start < to)
                 : (start < to && end > from);
        if (!take) continue;
        const char *tms = stub_getf("epg.program.%d.tms", p);
        jobject prog = (*env)->NewObject(env, pcls, pinit,
            stub_jstr(env, stub_getf("epg.program.%d.name", p)), stub_jstr(env, stub_getf("epg.program.%d.desc", p)),
            new_time(env, start), new_time(env, end), stub_jstr(env, stub_getf("epg.program.%d.episode", p)),
            stub_jstr(env, tms ? tms : "EP"), stub_jstr(env, tms ? tms : "EP"),
            stub_jstr(env, stub_getf("epg.program.%d.genres", p)), (jlong)start, (jlong)start, (jlong)end);
        (*env)->CallVoidMethod(env, channel, add, prog);
    }
}

/* One data event per batch of the query's channels, then the completion. */
static int answer_query(JNIEnv *env, int batch)
{
    int id = ++s_query_id;
    if (batch <= 0) batch = 1;
    for (int sent = 0; sent < s_set_size; sent += batch)
        stub_call_static(env, EVENT_HANDLER, "OnEPGDataAvailable", "(JJJ)V", (jlong)0, (jlong)id, (jlong)0);
    stub_call_static(env, EVENT_HANDLER, "OnEPGDataComplete", "(JJJ)V", (jlong)0, (jlong)id, (jlong)0);
    return id;
}

/* Returns the query identifier, -1 without a channel list, -2 for favourites when there are none. */
JNIEXPORT jint JNICALL QUERY(JNIStartEPGQuery)(JNIEnv *env, jobject self, jobject startTime, jint channelType,
    jint filterType, jint responseDuration, jint cacheDuration, jint minChannels, jstring lineupId, jboolean hdOnly, jint startIndex)
{
    char *lineup = stub_cstr(env, lineupId);
    stub_record("epg query type=%d filter=%d duration=%d lineup=%s hd=%d start=%d", channelType, filterType,
                responseDuration, lineup ? lineup : "", hdOnly, startIndex);
    free(lineup);
    if (channel_count() == 0) return -1;
    s_set_size = 0;
    if (channelType == CH_FAV) {
        char number[64], name[64];
        for (int f = 0; favorite_at(f, number, name, sizeof number) && s_set_size < MAX_CHANNELS; f++) {
            int i = find_channel(number);
            if (i >= 0 && (!hdOnly || channel_int(i, "hd")))
                s_set[s_set_size++] = i;
        }
        if (s_set_size == 0) return -2;
    } else {
        for (int i = 0; i < channel_count() && s_set_size < MAX_CHANNELS; i++) {
            if (!hdOnly || channel_int(i, "hd"))
                s_set[s_set_size++] = i;
        }
    }
    s_start_index = (s_set_size > 0) ? startIndex % s_set_size : 0;
    start_window(env, startTime, responseDuration, filterType);
    return answer_query(env, minChannels);
}

/* The channels whose numbers the comma-separated list names, every program in the window. */
JNIEXPORT jint JNICALL QUERY(JNIStartEPGQueryForChannels)(JNIEnv *env, jobject self, jobject startTime,
    jint responseDuration, jint cacheDuration, jstring lineupId, jstring channels)
{
    char *list = stub_cstr(env, channels);
    s_set_size = 0;
    for (char *tok = list ? strtok(list, ",") : NULL; tok && s_set_size < MAX_CHANNELS; tok = strtok(NULL, ",")) {
        int i = find_channel(tok);
        if (i >= 0) s_set[s_set_size++] = i;
    }
    free(list);
    s_start_index = 0;
    start_window(env, startTime, responseDuration, PROG_ALL);
    return answer_query(env, s_set_size);
}

JNIEXPORT jint JNICALL QUERY(JNIGetTotalChannelCount)(JNIEnv *env, jobject self) { return s_set_size; }

JNIEXPORT jint JNICALL QUERY(JNIGetAvailableChannelCount)(JNIEnv *env, jobject self) { return s_set_size; }

/* Hands channels offset..offset+count-1 of the query, counted from its start index, to AddChannel. */
JNIEXPORT jint JNICALL QUERY(JNIGetEPGChannels)(JNIEnv *env, jobject self, jint offset, jint count)
{
    jmethodID add = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, self), "AddChannel",
                                        "(Lcom/renvito/slingPlayer/spmEPG/SpmChannel;)V");
    int given = 0;
    for (int r = offset; r < offset + count && r < s_set_size; r++, given++) {
        int i = s_set[(s_start_index + r) % s_set_size];
        jobject channel = new_channel(env, i);
        add_programs(env, channel, i);
        (*env)->CallVoidMethod(env, self, add, channel);
        (*env)->DeleteLocalRef(env, channel);
    }
    return given;
}

JNIEXPORT jint JNICALL QUERY(JNICancelCurrentQuery)(JNIEnv *env, jobject self)
{
    stub_record("epg cancel query %d", s_query_id);
    return 0;
}

JNIEXPORT jint JNICALL QUERY(JNIPauseQuery)(JNIEnv *env, jclass cls) { stub_record("epg pause"); return 0; }

JNIEXPORT jint JNICALL QUERY(JNIResumeQuery)(JNIEnv *env, jclass cls) { stub_record("epg resume"); return 0; }

JNIEXPORT jint JNICALL QUERY(JNIPurgeCache)(JNIEnv *env, jclass cls, jobject tillTime)
{
    stub_record("epg purge cache till %lld", (long long)(millis_of(env, tillTime) / 1000));
    return 0;
}

JNIEXPORT jint JNICALL MASTER(JNIGetMasterChannelCount)(JNIEnv *env, jobject self) { return channel_count(); }

JNIEXPORT jint JNICALL MASTER(JNILoadMasterListChannel)(JNIEnv *env, jobject self, jint offset, jint count)
{
    jmethodID add = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, self), "AddMasterListChannel",
                                        "(Ljava/lang/String;Ljava/lang/String;II)V");
    int i = offset;
    for (; i < offset + count && i < channel_count(); i++)
        (*env)->CallVoidMethod(env, self, add, stub_jstr(env, stub_getf("epg.channel.%d.number", i)),
                               stub_jstr(env, stub_getf("epg.channel.%d.callsign", i)),
                               (jint)channel_int(i, "netafid"), (jint)channel_int(i, "hd"));
    return i - offset;
}

JNIEXPORT jint JNICALL FAVORITE(JNIGetFavoriteChannelCount)(JNIEnv *env, jobject self) { return favorite_count(); }

JNIEXPORT jint JNICALL FAVORITE(JNILoadFavoriteChannelList)(JNIEnv *env, jobject self, jint offset, jint count)
{
    jmethodID add = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, self), "AddFavorite",
                                        "(Ljava/lang/String;Ljava/lang/String;III)V");
    char number[64], name[64];
    int f = offset;
    for (; f < offset + count && favorite_at(f, number, name, sizeof number); f++) {
        int i = find_channel(number);
        const char *callsign = (i >= 0 && !*name) ? stub_getf("epg.channel.%d.callsign", i) : name;
        (*env)->CallVoidMethod(env, self, add, stub_jstr(env, callsign), stub_jstr(env, number),
                               (jint)(i >= 0 ? channel_int(i, "netafid") : 0), (jint)(i >= 0 ? channel_int(i, "hd") : 0), (jint)f);
    }
    return f - offset;
}

/* The gallery server stand-in (stubs/java/stubs/GalleryServer.java) points config values at itself. */
JNIEXPORT void JNICALL Java_stubs_GalleryServer_setConfig(JNIEnv *env, jclass cls, jstring key, jstring value)
{
    char *k = stub_cstr(env, key), *v = stub_cstr(env, value);
    stub_set(k, v);
    free(k); free(v);
}
