/*
 * Stand-in for the streaming side of spsdk (SpmStreamingEngine, SpmCCRenderHandler, the HLS players,
 * SpmVideoFrameNotifier and the HLS data natives): a box that connects, streams a plain picture
 * of the chosen quality with a caption bar over it, and stops. A box refuses when its section of
 * stubs/data/spsdk.txt says so (stream.<finder id>.refuse=<error code>) or when it has a password
 * (there or in the account's box list) and another one is given. Reports go through SpmEventHandler like the engine's.
 */
#include "../stub.h"

#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <unistd.h>

#define EVENT_HANDLER "com/renvito/slingPlayer/spmCommon/SpmEventHandler"
#define RENDER_HANDLER "com/renvito/slingPlayer/spmControl/streaming/ui/SpmVideoRenderHandler"
#define CC_HANDLER "com/renvito/slingPlayer/spmControl/streaming/closedCaption/SpmCCRenderHandler"
#define CC_EVENT "com/renvito/slingPlayer/spmControl/streaming/closedCaption/SpmCCDrawEvent"

#define ENGINE(name) Java_com_renvito_slingPlayer_spmControl_streaming_engine_SpmStreamingEngine_##name
#define CC(name) Java_com_renvito_slingPlayer_spmControl_streaming_closedCaption_SpmCCRenderHandler_##name
#define FRAME(name) Java_com_renvito_slingPlayer_spmControl_streaming_ui_SpmVideoFrameNotifier_##name
#define HLS(name) Java_com_renvito_slingPlayer_spmControl_streaming_hlsPlayer_##name

/* SpmEvent codes */
enum { ST_NOT_CONNECTED = 0, ST_CONNECTING = 2, ST_CONNECTED = 3, ST_STARTING = 4, ST_BUFFERING = 5,
       ST_OPTIMIZING = 6, ST_STREAMING = 7, ST_STOPPING = 10 };
enum { OP_START = 1, OP_STOP = 2, OP_INPUT_CHANGE = 7, OP_APPLY_ENCODE = 8, OP_LOAD_INPUT_CFG = 11,
       OP_LOAD_CONFIG = 21, OP_FLUSH = 32 };
enum { EV_AUDIO_VIDEO = 4, EV_AUDIO_ONLY = 5, EV_FIRST_FRAME = 13 };
enum { ERR_INVALID_PASSWORD = 3, ERR_STREAM_CONFLICT = 5 };
enum { START_FORCE_TRANSFER = 0x01 };
/* Settings and info layouts: SpmControlInternal.SETTING_* and INFO_* */
enum { S_MODE, S_LAN_RES, S_WAN_RES, S_FPS, S_VBITRATE, S_ABITRATE, S_AUDIO_ONLY, S_DISPLAY, S_ZOOM,
       S_DROP, S_HD, S_COUNT };
enum { I_MODE, I_RES, I_BITRATE, I_FPS, I_BUFFER, I_RTT, I_WIDTH, I_HEIGHT, I_AVG, I_SKIPPED, I_AUDIO_ONLY,
       I_DISPLAY, I_ZOOM, I_16_9, I_HD, I_COUNT };

static char s_finder[128];
static char s_ip[64];
static int s_connected, s_streaming, s_surface, s_input, s_last_error;
static int s_settings[S_COUNT];
static int s_cc_enabled = 1, s_cc_visible, s_cc_lead, s_cc_service_type = 1, s_cc_service = 1;
static int s_cc_text[8], s_cc_window[3];
static int s_frame_width, s_frame_height;

/* A key of the current box's section, else the streaming default (stream.<key>). */
static const char *box_get(const char *key)
{
    const char *v = stub_getf("stream.%s.%s", s_finder, key);
    return v ? v : stub_getf("stream.%s", key);
}

static int box_int(const char *key, int dflt)
{
    const char *v = box_get(key);
    return v ? (int)strtol(v, NULL, 0) : dflt;
}

/* The password the box takes: its own, else the one the account keeps for it (sac.box.N). */
static const char *box_password(void)
{
    const char *pw = stub_getf("stream.%s.password", s_finder);
    int count = stub_get_int("sac.box.count", 0);
    for (int n = 0; !pw && n < count; n++) {
        const char *id = stub_getf("sac.box.%d.finder_id", n);
        if (id && strcasecmp(id, s_finder) == 0)
            pw = stub_getf("sac.box.%d.password", n);
    }
    return pw;
}

static void status(JNIEnv *env, int st)
{
    stub_call_static_long(env, EVENT_HANDLER, "OnStatusChange", "(I)J", st);
}

static void op_complete(JNIEnv *env, int op, int err)
{
    stub_call_static(env, EVENT_HANDLER, "OnOperationComplete", "(JJ)V", (jlong)op, (jlong)err);
}

static void async_event(JNIEnv *env, int ev)
{
    stub_call_static(env, EVENT_HANDLER, "OnAsyncEvent", "(J)V", (jlong)ev);
}

static int resolution(void)
{
    return box_int("lan", 1) ? s_settings[S_LAN_RES] : s_settings[S_WAN_RES];
}

/* Picture size of an SE_SBIL_VIDEO_* resolution code. */
static void frame_size(int res, int *w, int *h)
{
    switch (res) {
    case 1: *w = 320; *h = 240; break;
    case 6: *w = 640; *h = 240; break;
    case 11: *w = 256; *h = 192; break;
    case 12: *w = 1280; *h = 720; break;
    case 23: *w = 960; *h = 544; break;
    case 101: *w = 544; *h = 240; break;
    case 102: *w = 544; *h = 480; break;
    case 103: *w = 480; *h = 480; break;
    default: *w = 640; *h = 480; break;
    }
}

/* The encoder's rate for the picture size (3 bits a pixel a second), within the settings' cap,
 * else the box's bitrate. */
static int stream_bitrate(void)
{
    int w, h, rate;
    frame_size(resolution(), &w, &h);
    rate = w * h * 3 / 1000;
    if (s_settings[S_VBITRATE] > 0 && rate > s_settings[S_VBITRATE])
        rate = s_settings[S_VBITRATE];
    return s_settings[S_AUDIO_ONLY] ? s_settings[S_ABITRATE] : rate;
}

/* ARGB of an SpmClosedCaptionColor value. */
static jint cc_argb(int color)
{
    static const jint colors[] = { 0xFFFFFFFF, 0xFF00FF00, 0xFF0000FF, 0xFF00FFFF, 0xFFFF0000, 0xFFFFFF00,
                                   0xFFFF00FF, 0xFF000000 };
    return (color >= 0 && color < 8) ? colors[color] : colors[0];
}

static jintArray solid(JNIEnv *env, int count, jint argb)
{
    jintArray a = (*env)->NewIntArray(env, count);
    jint *p = malloc(sizeof(jint) * (count > 0 ? count : 1));
    for (int i = 0; i < count; i++) p[i] = argb;
    (*env)->SetIntArrayRegion(env, a, 0, count, p);
    free(p);
    return a;
}

/* A caption draw command (SpmCCDrawEvent): show draws a bar in the caption text colour along
 * the bottom of the picture, clear-all takes every row away. */
static void cc_draw(JNIEnv *env, int command)
{
    int w = 960, h = 60, show = command == 1;
    jclass cls = stub_find_class(env, CC_EVENT);
    jmethodID ctor = cls ? (*env)->GetMethodID(env, cls, "<init>", "(IIIIIIIIIIIIIIZ[I)V") : NULL;
    if (!ctor) {
        (*env)->ExceptionClear(env);
        return;
    }
    jintArray buf = show ? solid(env, w * h, cc_argb(s_cc_text[2])) : NULL;
    jobject ev = (*env)->NewObject(env, cls, ctor, command, 0, 1, 0, 0, 0, w, h, 0, 0, 160, 620, w, h, JNI_TRUE, buf);
    stub_record("cc %s color=%d", show ? "show" : "clear", s_cc_text[2]);
    stub_call_static(env, CC_HANDLER, "renderCCCommand", "(L" CC_EVENT ";)V", ev);
}

/* The row is redrawn whole: the old one goes, the new one is shown. */
static void send_caption(JNIEnv *env)
{
    if (s_cc_enabled && s_cc_visible && s_streaming) {
        cc_draw(env, 3);
        cc_draw(env, 1);
    }
}

/* A frame of the plain picture (the box's colour) at the stream's size, then the captions. */
static void render_frame(JNIEnv *env, void *arg)
{
    if (!s_streaming)
        return;
    int w, h;
    frame_size(resolution(), &w, &h);
    s_frame_width = w;
    s_frame_height = h;
    int aspect16 = box_int("aspect16x9", 1);
    stub_call_static(env, RENDER_HANDLER, "UpdateFrameDetails", "(IIIIIZ)V", w, h, aspect16 ? 16 : 4,
                     aspect16 ? 9 : 3, s_settings[S_AUDIO_ONLY] ? 0 : 1, JNI_TRUE);
    jintArray frame = solid(env, w * h, (jint)strtoul(box_get("color") ? box_get("color") : "0xFF2060A0", NULL, 0));
    stub_call_static(env, RENDER_HANDLER, "RenderFrame", "([II)V", frame, w * h);
    send_caption(env);
}

JNIEXPORT jint JNICALL ENGINE(JNIStartStreaming)(JNIEnv *env, jclass cls, jstring finder, jstring ip, jint port,
                                                  jstring password, jboolean admin, jint flags, jintArray settings,
                                                  jstring channel, jstring programUrl)
{
    if (s_streaming)
        return -1;
    char *f = stub_cstr(env, finder), *i = stub_cstr(env, ip), *pw = stub_cstr(env, password);
    snprintf(s_finder, sizeof s_finder, "%s", f ? f : "");
    snprintf(s_ip, sizeof s_ip, "%s", i ? i : (box_get("ip") ? box_get("ip") : "127.0.0.1"));
    (*env)->GetIntArrayRegion(env, settings, 0, S_COUNT, s_settings);
    stub_record("stream start finder=%s admin=%d flags=%d resolution=%d bitrate=%d audio_only=%d", s_finder,
                admin ? 1 : 0, flags, resolution(), stream_bitrate(), s_settings[S_AUDIO_ONLY]);

    int refuse = box_int("refuse", 0);
    /* A box busy with another viewer (a stream conflict) is taken over by a forced start. */
    if (refuse == ERR_STREAM_CONFLICT && (flags & START_FORCE_TRANSFER))
        refuse = 0;
    const char *expected = box_password();
    if (!refuse && expected && (!pw || strcmp(expected, pw) != 0))
        refuse = ERR_INVALID_PASSWORD;
    free(f); free(i); free(pw);

    status(env, ST_CONNECTING);
    s_last_error = refuse;
    if (refuse) {
        stub_record("stream refused finder=%s error=%d", s_finder, refuse);
        status(env, ST_NOT_CONNECTED);
        op_complete(env, OP_START, refuse);
        return 0;
    }
    s_connected = 1;
    s_streaming = 1;
    /* A start on a given channel tunes the box to it first. */
    char *ch = stub_cstr(env, channel);
    if (ch && *ch) {
        stub_set("remote.channel.last", stub_get("remote.channel"));
        stub_set("remote.channel", ch);
        stub_record("stream channel %s", ch);
    }
    free(ch);
    status(env, ST_CONNECTED);
    op_complete(env, OP_START, 0);
    status(env, ST_STARTING);
    status(env, ST_BUFFERING);
    status(env, ST_OPTIMIZING);
    status(env, ST_STREAMING);
    async_event(env, EV_FIRST_FRAME);
    stub_defer(render_frame, NULL);
    return 0;
}

JNIEXPORT jint JNICALL ENGINE(JNIStopStreaming)(JNIEnv *env, jclass cls, jboolean keepAlive, jint stopFlag)
{
    if (!s_connected)
        return -1;
    stub_record("stream stop finder=%s keep_alive=%d flag=%d", s_finder, keepAlive ? 1 : 0, stopFlag);
    status(env, ST_STOPPING);
    int was_streaming = s_streaming;
    s_streaming = 0;
    /* A stop with nothing streaming ends a connection that was kept alive. */
    if (!keepAlive || !was_streaming)
        s_connected = 0;
    if (!s_connected)
        status(env, ST_NOT_CONNECTED);
    op_complete(env, OP_STOP, 0);
    return 0;
}

JNIEXPORT jint JNICALL ENGINE(JNIUpdateStreamSettings)(JNIEnv *env, jclass cls, jint updated, jintArray settings)
{
    if (!s_streaming)
        return -1;
    int was_audio_only = s_settings[S_AUDIO_ONLY];
    (*env)->GetIntArrayRegion(env, settings, 0, S_COUNT, s_settings);
    stub_record("stream update bits=0x%x resolution=%d bitrate=%d audio_only=%d", updated, resolution(),
                stream_bitrate(), s_settings[S_AUDIO_ONLY]);
    op_complete(env, OP_APPLY_ENCODE, 0);
    if (was_audio_only != s_settings[S_AUDIO_ONLY])
        async_event(env, s_settings[S_AUDIO_ONLY] ? EV_AUDIO_ONLY : EV_AUDIO_VIDEO);
    stub_defer(render_frame, NULL);
    return 0;
}

JNIEXPORT jboolean JNICALL ENGINE(JNIGetStreamInfo)(JNIEnv *env, jclass cls, jintArray info)
{
    if (!s_streaming)
        return JNI_FALSE;
    jint v[I_COUNT] = { 0 };
    int w, h;
    frame_size(resolution(), &w, &h);
    v[I_MODE] = s_settings[S_MODE] == 1 ? 1 : 0;
    v[I_RES] = resolution();
    v[I_BITRATE] = stream_bitrate();
    v[I_FPS] = s_settings[S_FPS] > 0 ? s_settings[S_FPS] : 30;
    v[I_BUFFER] = 100;
    v[I_RTT] = box_int("rtt", 20);
    v[I_WIDTH] = w;
    v[I_HEIGHT] = h;
    v[I_AVG] = v[I_BITRATE];
    v[I_AUDIO_ONLY] = s_settings[S_AUDIO_ONLY];
    v[I_DISPLAY] = s_settings[S_DISPLAY];
    v[I_ZOOM] = s_settings[S_ZOOM];
    v[I_16_9] = box_int("aspect16x9", 1);
    v[I_HD] = resolution() == 12;
    (*env)->SetIntArrayRegion(env, info, 0, I_COUNT, v);
    return JNI_TRUE;
}

JNIEXPORT jstring JNICALL ENGINE(JNIGetConnectInfo)(JNIEnv *env, jclass cls, jintArray info)
{
    if (!s_connected)
        return NULL;
    int lan = box_int("lan", 1);
    /* SpmControlConnectionType: TCP on the LAN, RELAY otherwise */
    jint v[4] = { lan ? 1 : 4, lan, box_int("port", 5201), box_int("session", 1) };
    (*env)->SetIntArrayRegion(env, info, 0, 4, v);
    return stub_jstr(env, s_ip);
}

JNIEXPORT jint JNICALL ENGINE(JNIGetSlingBoxCapability)(JNIEnv *env, jclass cls) { return box_int("caps", 0x02); }
JNIEXPORT jint JNICALL ENGINE(JNIGetHDMIStatus)(JNIEnv *env, jclass cls) { return box_int("hdmi", 0x03); }
JNIEXPORT jint JNICALL ENGINE(JNIGetOptimizationLevel)(JNIEnv *env, jclass cls) { return s_streaming ? 100 : 0; }
JNIEXPORT jint JNICALL ENGINE(JNIGetConnectionFailInfo)(JNIEnv *env, jclass cls)
{
    return s_last_error ? box_int("failinfo", 0) : 0;
}

JNIEXPORT jstring JNICALL ENGINE(JNIGetStreamExtendedErrorReason)(JNIEnv *env, jclass cls)
{
    char v[16];
    if (!s_last_error)
        return NULL;
    snprintf(v, sizeof v, "%d", s_last_error);
    return stub_jstr(env, v);
}

JNIEXPORT jint JNICALL ENGINE(JNIGetInputCount)(JNIEnv *env, jclass cls) { return box_int("inputs", 1); }

JNIEXPORT jstring JNICALL ENGINE(JNIGetInput)(JNIEnv *env, jclass cls, jint pos, jintArray input)
{
    char key[32];
    snprintf(key, sizeof key, "input.%d.type", pos);
    int type = box_int(key, 1);
    snprintf(key, sizeof key, "input.%d.device", pos);
    /* index, tuner, input type, device type, current, disabled, associated index */
    jint v[7] = { pos, type == 1, type, box_int(key, 8), pos == s_input, 0, -1 };
    (*env)->SetIntArrayRegion(env, input, 0, 7, v);
    snprintf(key, sizeof key, "input.%d.brand", pos);
    return stub_jstr(env, box_get(key));
}

JNIEXPORT jint JNICALL ENGINE(JNISwitchToInput)(JNIEnv *env, jclass cls, jint index)
{
    stub_record("stream input %d", index);
    s_input = index;
    op_complete(env, OP_INPUT_CHANGE, 0);
    return 0;
}

JNIEXPORT jint JNICALL ENGINE(JNIFlush)(JNIEnv *env, jclass cls)
{
    op_complete(env, OP_FLUSH, 0);
    return 0;
}

/* The stream's bitrate against the average asked for: good when it reaches it, bad below. */
JNIEXPORT jint JNICALL ENGINE(JNIStartBitrateMonitoring)(JNIEnv *env, jclass cls, jint average, jint interval)
{
    int bitrate = stream_bitrate();
    stub_record("stream bitrate monitoring average=%d interval=%d", average, interval);
    stub_call_static(env, EVENT_HANDLER, "onBitRateVariation", "(J)V", (jlong)(bitrate >= average ? 1 : 2));
    return 0;
}

JNIEXPORT void JNICALL ENGINE(JNIStopBitrateMonitoring)(JNIEnv *env, jclass cls) { stub_record("stream bitrate monitoring stop"); }

JNIEXPORT jint JNICALL ENGINE(JNILoadCurrentInputConfig)(JNIEnv *env, jclass cls)
{
    op_complete(env, OP_LOAD_INPUT_CFG, 0);
    return 0;
}

JNIEXPORT jint JNICALL ENGINE(JNIReloadBoxStatus)(JNIEnv *env, jclass cls)
{
    op_complete(env, OP_LOAD_CONFIG, 0);
    return 0;
}

/* Recorded content (pause, seek, thumbnails) is not something a live box offers: not supported. */
JNIEXPORT jint JNICALL ENGINE(JNIPauseStreaming)(JNIEnv *env, jclass cls, jstring offset) { return -100; }
JNIEXPORT jint JNICALL ENGINE(JNIResumeStreaming)(JNIEnv *env, jclass cls, jstring url, jstring offset, jboolean flush) { return -100; }
JNIEXPORT jint JNICALL ENGINE(JNISendSeekCommand)(JNIEnv *env, jclass cls, jstring content, jint offset, jboolean fwd) { return -100; }
JNIEXPORT jint JNICALL ENGINE(JNIGetThumbnail)(JNIEnv *env, jclass cls, jint w, jint h, jint pts, jint offset) { return -100; }
JNIEXPORT jint JNICALL ENGINE(JNISeekAndPlay)(JNIEnv *env, jclass cls, jint pts, jint offset) { return -100; }

JNIEXPORT jint JNICALL ENGINE(JNISetBandwidthCalculations)(JNIEnv *env, jclass cls, jboolean enable)
{
    stub_record("stream bandwidth calculations %d", enable ? 1 : 0);
    return 0;
}

JNIEXPORT void JNICALL ENGINE(JNISetSurfaceReady)(JNIEnv *env, jclass cls, jboolean ready)
{
    s_surface = ready ? 1 : 0;
    if (s_surface)
        stub_defer(render_frame, NULL);
}

JNIEXPORT void JNICALL ENGINE(JNISignalAudioWait)(JNIEnv *env, jclass cls) {}

JNIEXPORT jint JNICALL ENGINE(JNIGetHttpStreamDetails)(JNIEnv *env, jclass cls)
{
    if (!s_streaming)
        return 0;
    return 0x100 | (box_int("aspect16x9", 1) ? 0x04 : 0x02) | (s_settings[S_AUDIO_ONLY] ? 0x01 : 0);
}

JNIEXPORT void JNICALL ENGINE(JNIGetHLSPerformanceStats)(JNIEnv *env, jclass cls, jintArray stats)
{
    jint v[6] = { -1, -1, -1, -1, -1, -1 };
    if (s_streaming) {
        int w, h;
        frame_size(resolution(), &w, &h);
        v[0] = stream_bitrate();
        v[1] = box_int("rtt", 20);
        v[2] = s_settings[S_FPS] > 0 ? s_settings[S_FPS] : 30;
        v[3] = resolution();
        v[4] = w;
        v[5] = h;
    }
    (*env)->SetIntArrayRegion(env, stats, 0, 6, v);
}

JNIEXPORT void JNICALL ENGINE(JNIInitializeVideoInput)(JNIEnv *env, jclass cls) {}
JNIEXPORT jboolean JNICALL ENGINE(JNIIsDotSupported)(JNIEnv *env, jclass cls) { return box_int("dot", 0) ? JNI_TRUE : JNI_FALSE; }
JNIEXPORT jint JNICALL ENGINE(JNIGetHLSEncryptionScheme)(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jbyteArray JNICALL ENGINE(JNIGetClearKey)(JNIEnv *env, jclass cls, jstring uri) { return NULL; }

/* Closed captions */
JNIEXPORT jboolean JNICALL CC(JNIIsClosedCaptionAvailable)(JNIEnv *env, jclass cls) { return box_int("cc", 1) ? JNI_TRUE : JNI_FALSE; }
JNIEXPORT void JNICALL CC(JNIEnableClosedCaption)(JNIEnv *env, jclass cls, jboolean enable) { s_cc_enabled = enable ? 1 : 0; }
JNIEXPORT void JNICALL CC(JNIInitClosedCaption)(JNIEnv *env, jclass cls) {}
JNIEXPORT void JNICALL CC(JNISetVideoDimensions)(JNIEnv *env, jclass cls, jint w, jint h, jboolean is4_3) {}
JNIEXPORT void JNICALL CC(JNIUnInitClosedCaption)(JNIEnv *env, jclass cls) {}

JNIEXPORT void JNICALL CC(JNISetClosedCaptionVisibility)(JNIEnv *env, jclass cls, jboolean visible)
{
    s_cc_visible = visible ? 1 : 0;
    stub_record("cc visible %d", s_cc_visible);
    if (s_cc_visible)
        send_caption(env);
    else if (s_streaming)
        cc_draw(env, 3);
}

JNIEXPORT jboolean JNICALL CC(JNISetLeadTime)(JNIEnv *env, jclass cls, jint lead) { s_cc_lead = lead; return JNI_TRUE; }

JNIEXPORT jboolean JNICALL CC(JNISelectServiceInfo)(JNIEnv *env, jclass cls, jint type, jint service)
{
    s_cc_service_type = type;
    s_cc_service = service;
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL CC(JNISetTextAttribs)(JNIEnv *env, jclass cls, jint style, jint size, jint color, jint opacity,
                                                 jint edge, jint edgeColor, jint bkgd, jint bkgdOpacity)
{
    int v[8] = { style, size, color, opacity, edge, edgeColor, bkgd, bkgdOpacity };
    memcpy(s_cc_text, v, sizeof v);
    stub_record("cc text color=%d size=%d", color, size);
    send_caption(env);
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL CC(JNISetWindowAttribs)(JNIEnv *env, jclass cls, jint color, jint opacity, jint edge)
{
    s_cc_window[0] = color;
    s_cc_window[1] = opacity;
    s_cc_window[2] = edge;
    return JNI_TRUE;
}

/* The preview: window, background and text layers, each a block of its colour. */
JNIEXPORT jint JNICALL CC(JNIGetCCPreview)(JNIEnv *env, jclass cls, jstring text, jboolean fullScreen, jboolean getDefault,
                                           jint w, jint h, jint style, jint size, jint color, jint opacity, jint edge,
                                           jint edgeColor, jint bkgd, jint bkgdOpacity, jint wndColor, jint wndOpacity,
                                           jint wndEdge)
{
    if (getDefault) {
        color = s_cc_text[2];
        bkgd = s_cc_text[6];
        wndColor = s_cc_window[0];
    }
    int tw = w / 2, th = h / 8;
    stub_call_static(env, CC_HANDLER, "updateCCPreview", "(ZI[IIIIII[IIIIII[IIIIII)V", JNI_TRUE, 0,
                     solid(env, w * h / 4, cc_argb(wndColor)), w * h / 4, 0, 0, w / 2, h / 2,
                     solid(env, tw * th, cc_argb(bkgd)), tw * th, 0, 0, tw, th,
                     solid(env, tw * th, cc_argb(color)), tw * th, 0, 0, tw, th);
    return 0;
}

JNIEXPORT jboolean JNICALL CC(JNIGetCurrentTextAttribs)(JNIEnv *env, jclass cls)
{
    stub_call_static(env, CC_HANDLER, "updateTextAttributes", "(IIIIIIII)V", s_cc_text[0], s_cc_text[1], s_cc_text[2],
                     s_cc_text[3], s_cc_text[4], s_cc_text[5], s_cc_text[6], s_cc_text[7]);
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL CC(JNIGetCurrentWindowAttribs)(JNIEnv *env, jclass cls)
{
    stub_call_static(env, CC_HANDLER, "updateWindowAttributes", "(III)V", s_cc_window[0], s_cc_window[1], s_cc_window[2]);
    return JNI_TRUE;
}

JNIEXPORT jint JNICALL CC(JNIGetCurrentLeadTime)(JNIEnv *env, jclass cls) { return s_cc_lead; }
JNIEXPORT jint JNICALL CC(JNIGetCurrentServiceType)(JNIEnv *env, jclass cls) { return s_cc_service_type; }
JNIEXPORT jint JNICALL CC(JNIGetCurrentServiceId)(JNIEnv *env, jclass cls) { return s_cc_service; }
JNIEXPORT jboolean JNICALL CC(JNIIsClosedCaptionEnabled)(JNIEnv *env, jclass cls) { return s_cc_enabled ? JNI_TRUE : JNI_FALSE; }
JNIEXPORT jboolean JNICALL CC(JNIIsClosedCaptionVisible)(JNIEnv *env, jclass cls) { return s_cc_visible ? JNI_TRUE : JNI_FALSE; }

JNIEXPORT jint JNICALL CC(JNIGetCCColor)(JNIEnv *env, jclass cls, jint w, jint h, jint color, jint opacity)
{
    if (w <= 0 || h <= 0)
        return -1;
    stub_call_static(env, CC_HANDLER, "updateCCColor", "([IIII)V", solid(env, w * h, cc_argb(color)), w * h, w, h);
    return 0;
}

/* The first frame of a saved segment: the plain picture, RGB565. */
JNIEXPORT jbyteArray JNICALL FRAME(getFirstDecodedFrame)(JNIEnv *env, jclass cls, jobject fd, jint w, jint h)
{
    if (!s_frame_width)
        frame_size(resolution(), &s_frame_width, &s_frame_height);
    int n = s_frame_width * s_frame_height * 2;
    jbyteArray a = (*env)->NewByteArray(env, n);
    jbyte *p = calloc(n, 1);
    for (int i = 0; i < n; i += 2) { p[i] = 0x14; p[i + 1] = 0x23; }
    (*env)->SetByteArrayRegion(env, a, 0, n, p);
    free(p);
    return a;
}

JNIEXPORT jint JNICALL FRAME(getDecodedFrameWidth)(JNIEnv *env, jclass cls) { return s_frame_width; }
JNIEXPORT jint JNICALL FRAME(getDecodedFrameHeight)(JNIEnv *env, jclass cls) { return s_frame_height; }

/* HLS in native mode: the segments handed over wait in a queue that the native player (and
 * ExoPlayer's data source) takes from; the buffer level is how full that queue is. */
#define HANDLER(name) HLS(SBHLSDataSourceHandler_##name)
#define PLAYER(name) HLS(SBNativeMediaPlayer_##name)

typedef struct segment { struct segment *next; int length; jbyte data[]; } segment;
static segment *s_queue_head, *s_queue_tail;
static int s_queue_bytes, s_queue_capacity, s_player_state, s_player_created;

static void queue_clear(void)
{
    while (s_queue_head) {
        segment *next = s_queue_head->next;
        free(s_queue_head);
        s_queue_head = next;
    }
    s_queue_tail = NULL;
    s_queue_bytes = 0;
}

static int buffer_level(void)
{
    if (s_queue_capacity <= 0)
        return 0;
    int level = (int)((long long)s_queue_bytes * 100 / s_queue_capacity);
    return level > 100 ? 100 : level;
}

JNIEXPORT jboolean JNICALL HANDLER(JNIinitialize)(JNIEnv *env, jobject self, jint size)
{
    queue_clear();
    s_queue_capacity = size;
    return JNI_TRUE;
}

JNIEXPORT jint JNICALL HANDLER(JNIgetBufferLevel)(JNIEnv *env, jobject self) { return buffer_level(); }

/* Segments come in the clear from the stand-in box, so the key and IV are not needed. A null
 * segment marks a discontinuity: what is queued is dropped. */
JNIEXPORT jboolean JNICALL HANDLER(JNIenqueueBuffer)(JNIEnv *env, jobject self, jbyteArray data, jint length,
                                                     jbyteArray key, jint keyLength, jbyteArray iv, jint ivLength)
{
    if (!data || length <= 0) {
        queue_clear();
        return JNI_TRUE;
    }
    if (s_queue_capacity > 0 && s_queue_bytes + length > s_queue_capacity)
        return JNI_FALSE;
    segment *s = malloc(sizeof *s + length);
    s->next = NULL;
    s->length = length;
    (*env)->GetByteArrayRegion(env, data, 0, length, s->data);
    if (s_queue_tail) s_queue_tail->next = s; else s_queue_head = s;
    s_queue_tail = s;
    s_queue_bytes += length;
    return JNI_TRUE;
}

JNIEXPORT jbyteArray JNICALL HANDLER(JNIGetSecretKey)(JNIEnv *env, jobject self, jstring uri, jstring password, jshort session)
{
    return NULL;
}

JNIEXPORT void JNICALL HANDLER(JNIshutDown)(JNIEnv *env, jobject self) { queue_clear(); s_queue_capacity = 0; }
JNIEXPORT void JNICALL HANDLER(JNIenableLogger)(JNIEnv *env, jobject self, jboolean enable) {}

/* ExoPlayer's data source takes the next queued segment; -4 while nothing is queued. */
JNIEXPORT jint JNICALL HLS(SBExoSpsdkDataSource_getTsData)(JNIEnv *env, jobject self, jbyteArray unused, jlong durationMs)
{
    segment *s = s_queue_head;
    if (!s)
        return -4;
    s_queue_head = s->next;
    if (!s_queue_head) s_queue_tail = NULL;
    s_queue_bytes -= s->length;
    jbyteArray data = (*env)->NewByteArray(env, s->length);
    (*env)->SetByteArrayRegion(env, data, 0, s->length, s->data);
    jclass cls = (*env)->GetObjectClass(env, self);
    jmethodID update = (*env)->GetMethodID(env, cls, "updateTsData", "([BIJJ)V");
    if (update)
        (*env)->CallVoidMethod(env, self, update, data, s->length, (jlong)0, (jlong)durationMs * 1000);
    (*env)->ExceptionClear(env);
    int length = s->length;
    free(s);
    return length;
}

/* The native player: a plain renderer that keeps its state and the queue's level. */
JNIEXPORT jboolean JNICALL PLAYER(JNIgetBufferStatus)(JNIEnv *env, jobject self) { return s_queue_head ? JNI_TRUE : JNI_FALSE; }
JNIEXPORT jboolean JNICALL PLAYER(JNIcreateStreamingMediaPlayer)(JNIEnv *env, jobject self) { s_player_created = 1; return JNI_TRUE; }
JNIEXPORT jboolean JNICALL PLAYER(JNIrecreateMediaPlayer)(JNIEnv *env, jobject self) { return s_player_created ? JNI_TRUE : JNI_FALSE; }
JNIEXPORT jboolean JNICALL PLAYER(JNIrecreateMediatPlayerSurface)(JNIEnv *env, jobject self, jobject surface) { return s_player_created ? JNI_TRUE : JNI_FALSE; }
JNIEXPORT void JNICALL PLAYER(JNIshutDown)(JNIEnv *env, jobject self) { s_player_created = 0; queue_clear(); }
JNIEXPORT jboolean JNICALL PLAYER(JNIsetSurface)(JNIEnv *env, jobject self, jobject surface) { return s_player_created ? JNI_TRUE : JNI_FALSE; }
JNIEXPORT jboolean JNICALL PLAYER(JNIsetPlayerTypeExo)(JNIEnv *env, jobject self, jboolean exo) { return JNI_TRUE; }

JNIEXPORT jboolean JNICALL PLAYER(JNIsetPlayerState)(JNIEnv *env, jobject self, jint state, jboolean flush)
{
    s_player_state = state;
    if (flush)
        queue_clear();
    return JNI_TRUE;
}

/* Writes what is queued (the current segment) to the file given. */
JNIEXPORT jboolean JNICALL PLAYER(JNIrequestSaveCurrentSegment)(JNIEnv *env, jobject self, jobject fd)
{
    jclass cls = (*env)->GetObjectClass(env, fd);
    jfieldID field = (*env)->GetFieldID(env, cls, "descriptor", "I");
    if (!field || !s_queue_head) {
        (*env)->ExceptionClear(env);
        return JNI_FALSE;
    }
    int n = (*env)->GetIntField(env, fd, field);
    FILE *out = fdopen(dup(n), "wb");
    if (!out)
        return JNI_FALSE;
    fwrite(s_queue_head->data, 1, s_queue_head->length, out);
    fclose(out);
    return JNI_TRUE;
}

JNIEXPORT jint JNICALL PLAYER(JNIgetBufferLevel)(JNIEnv *env, jobject self) { return buffer_level(); }
JNIEXPORT jboolean JNICALL PLAYER(JNIDropStream)(JNIEnv *env, jobject self, jboolean drop) { return JNI_TRUE; }
JNIEXPORT jboolean JNICALL PLAYER(JNISetMediaPlayerRestartFlag)(JNIEnv *env, jobject self) { return JNI_TRUE; }
