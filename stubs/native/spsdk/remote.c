/*
 * Stand-in for the box's remote side of spsdk: the natives of SpmRemoteEngine, SBAssetInfo,
 * SBControlInfo and SBImageDrawStateMap. The box's IR command list and channels come from the
 * remote.* keys of stubs/data/spsdk.txt; every key and channel the box receives is recorded with
 * stub_record and reported through SpmEventHandler.OnOperationComplete. The skin remote is read
 * from defaultskin.txt, which the app copies from assets/defaultspr into its "cache" folder.
 */
#include "../stub.h"
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>

#define ENGINE(name) Java_com_renvito_slingPlayer_spmRemote_engine_SpmRemoteEngine_##name
#define SKIN(name) Java_com_renvito_slingPlayer_spmRemote_ui_skin_##name
#define EVENTS "com/renvito/slingPlayer/spmCommon/SpmEventHandler"
#define STR "Ljava/lang/String;"

enum { OP_SEND_IR = 5, OP_CHANNEL_CHANGE = 6, OP_REMOTE_REFRESH = 31 };
enum { OP_SUCCESS = 0, OP_FAILED = 1 };

static void report(JNIEnv *env, int op, int err)
{
	stub_call_static(env, EVENTS, "OnOperationComplete", "(JJ)V", (jlong) op, (jlong) err);
}

/* Field f (0-based) of a '|'-separated value, copied into out. */
static const char *field(const char *value, int f, char *out, size_t n)
{
	out[0] = 0;
	while (value && f-- > 0 && (value = strchr(value, '|')))
		value++;
	if (value)
	{
		size_t len = strcspn(value, "|");
		snprintf(out, n, "%.*s", (int) (len < n ? len : n - 1), value);
	}
	return out;
}

/* ---- The box's IR commands: remote.cmd.N=name|functions|IR code (-1: none) ---- */

static int command_count(void) { return stub_get_int("remote.cmd.count", 0); }

/* True when name is one of the ';'-separated functions of command i. */
static int has_function(int i, const char *name)
{
	char fns[256], *tok, *save;
	field(stub_getf("remote.cmd.%d", i), 1, fns, sizeof fns);
	for (tok = strtok_r(fns, ";", &save); tok; tok = strtok_r(NULL, ";", &save))
		if (strcasecmp(tok, name) == 0)
			return 1;
	return 0;
}

static int find_function(const char *name)
{
	for (int i = 0; name && i < command_count(); i++)
		if (has_function(i, name))
			return i;
	return -1;
}

static int find_code(int code)
{
	char f[16];
	for (int i = 0; i < command_count(); i++)
		if (atoi(field(stub_getf("remote.cmd.%d", i), 2, f, sizeof f)) == code)
			return i;
	return -1;
}

static void populate_command(JNIEnv *env, jobject cmd, int i)
{
	char name[64], fns[256], code[16];
	const char *v = stub_getf("remote.cmd.%d", i);
	jclass cls = (*env)->GetObjectClass(env, cmd);
	jmethodID m = (*env)->GetMethodID(env, cls, "PopulateFields", "(" STR STR STR STR "BZ)V");
	(*env)->CallVoidMethod(env, cmd, m, stub_jstr(env, field(v, 0, name, sizeof name)),
			stub_jstr(env, field(v, 1, fns, sizeof fns)), stub_jstr(env, ""), stub_jstr(env, ""),
			(jbyte) atoi(field(v, 2, code, sizeof code)), JNI_FALSE);
}

/* Blasts one key n times; unknown codes are blasted too, as a real IR blaster does. */
static int blast(JNIEnv *env, int code, int n)
{
	char fns[256] = "";
	int i = find_code(code);
	if (i >= 0)
		field(stub_getf("remote.cmd.%d", i), 1, fns, sizeof fns);
	for (int k = 0; k < n; k++)
		stub_record("remote ir %d %s", code, fns);
	report(env, OP_SEND_IR, OP_SUCCESS);
	return 0;
}

static int send_function(JNIEnv *env, jstring function, int n)
{
	char *name = stub_cstr(env, function), code[16];
	int i = find_function(name);
	free(name);
	if (i < 0)
	{
		report(env, OP_SEND_IR, OP_FAILED);
		return -1;
	}
	return blast(env, (signed char) atoi(field(stub_getf("remote.cmd.%d", i), 2, code, sizeof code)), n);
}

JNIEXPORT jint JNICALL ENGINE(JNIGetConnectionType)(JNIEnv *env, jclass c)
{
	return stub_get_int("remote.connection", 0);
}

JNIEXPORT jint JNICALL ENGINE(JNISendRemoteCommandByFunction)(JNIEnv *env, jclass c, jstring fn, jboolean flush)
{
	return send_function(env, fn, 1);
}

JNIEXPORT jint JNICALL ENGINE(JNISendRemoteCommandArrayByFunction)(JNIEnv *env, jclass c, jstring fn, jint n, jboolean flush)
{
	return send_function(env, fn, n);
}

JNIEXPORT jint JNICALL ENGINE(JNISendRemoteCommandByCode)(JNIEnv *env, jclass c, jbyte code, jboolean flush)
{
	return blast(env, code, 1);
}

JNIEXPORT jint JNICALL ENGINE(JNISendRemoteCommandArrayByCode)(JNIEnv *env, jclass c, jbyte code, jint n, jboolean flush)
{
	return blast(env, code, n);
}

JNIEXPORT jint JNICALL ENGINE(JNIGetRemoteCommandCount)(JNIEnv *env, jclass c)
{
	return command_count();
}

JNIEXPORT jint JNICALL ENGINE(JNIGetRemoteCommands)(JNIEnv *env, jclass c, jint count, jint index, jobjectArray cmds)
{
	int filled = 0;
	for (; filled < count && index + filled < command_count(); filled++)
		populate_command(env, (*env)->GetObjectArrayElement(env, cmds, filled), index + filled);
	return filled;
}

JNIEXPORT jint JNICALL ENGINE(JNIGetRemoteCommandByFuncName)(JNIEnv *env, jclass c, jstring fn, jobject cmd)
{
	char *name = stub_cstr(env, fn);
	int i = find_function(name);
	free(name);
	if (i >= 0)
		populate_command(env, cmd, i);
	return i >= 0 ? 0 : -1;
}

/* The box fetches its remote data again and tells the app it changed. */
JNIEXPORT jint JNICALL ENGINE(JNIDownloadUpdates)(JNIEnv *env, jclass c)
{
	stub_record("remote refresh");
	report(env, OP_REMOTE_REFRESH, OP_SUCCESS);
	return 0;
}

/* ---- Channels: remote.channels is the tuning order, remote.channel the one on screen ---- */

/* Position of channel ch in the list (-1 if absent); *count gets the list's length. */
static int channel_at(const char *ch, int pos, char *out, size_t n, int *count)
{
	char list[512], *tok, *save;
	int i = 0, found = -1;
	snprintf(list, sizeof list, "%s", stub_get("remote.channels") ? stub_get("remote.channels") : "");
	for (tok = strtok_r(list, ",", &save); tok; tok = strtok_r(NULL, ",", &save), i++)
	{
		if (ch && strcmp(tok, ch) == 0)
			found = i;
		if (i == pos)
			snprintf(out, n, "%s", tok);
	}
	*count = i;
	return found;
}

/* command: 0 up, 1 down, 2 last, any other value tunes the given number. */
JNIEXPORT jint JNICALL ENGINE(JNIChangeChannel)(JNIEnv *env, jclass c, jint command, jstring number, jboolean flush)
{
	char current[32], target[32] = "", unused[1];
	int count, at;
	snprintf(current, sizeof current, "%s", stub_get("remote.channel") ? stub_get("remote.channel") : "");
	at = channel_at(current, -1, target, sizeof target, &count);
	if (command == 0 || command == 1)
		channel_at(NULL, count ? (at + (command == 0 ? 1 : count - 1)) % count : 0, target, sizeof target, &count);
	else if (command == 2)
		snprintf(target, sizeof target, "%s", stub_get("remote.channel.last") ? stub_get("remote.channel.last") : "");
	else
	{
		char *s = stub_cstr(env, number);
		snprintf(target, sizeof target, "%s", s ? s : "");
		free(s);
	}
	if (channel_at(target, -1, unused, sizeof unused, &count) < 0)
	{
		stub_record("remote channel %s refused", target);
		report(env, OP_CHANNEL_CHANGE, OP_FAILED);
		return -1;
	}
	stub_set("remote.channel.last", current);
	stub_set("remote.channel", target);
	stub_record("remote channel %s", target);
	report(env, OP_CHANNEL_CHANGE, OP_SUCCESS);
	return 0;
}

/* ---- Skin remote: defaultskin.txt in the app's "cache" folder ---- */

#define MAX_SKIN_LINES 128
static char skin_lines[MAX_SKIN_LINES][160];
static int skin_count;

/* The app's private "cache" folder, where the skin files are copied. */
static int cache_dir(JNIEnv *env, char *out, size_t n)
{
	jclass cls = stub_find_class(env, "com/renvito/slingPlayer/spmRemote/SpmRemoteInternal");
	jobject remote, ctx, dir;
	jstring path;
	char *s;
	out[0] = 0;
	if (!cls)
		return 0;
	remote = (*env)->CallStaticObjectMethod(env, cls, (*env)->GetStaticMethodID(env, cls, "getRemoteInstance",
			"()Lcom/renvito/slingPlayer/spmRemote/SpmRemoteInternal;"));
	if (!remote)
		return 0;
	ctx = (*env)->CallObjectMethod(env, remote, (*env)->GetMethodID(env, cls, "getApplicationContext", "()Landroid/content/Context;"));
	if ((*env)->ExceptionCheck(env) || !ctx)
	{
		(*env)->ExceptionClear(env);
		return 0;
	}
	dir = (*env)->CallObjectMethod(env, ctx, (*env)->GetMethodID(env, (*env)->GetObjectClass(env, ctx), "getDir",
			"(" STR "I)Ljava/io/File;"), stub_jstr(env, "cache"), 0);
	path = (*env)->CallObjectMethod(env, dir, (*env)->GetMethodID(env, (*env)->GetObjectClass(env, dir), "getPath", "()" STR));
	s = stub_cstr(env, path);
	snprintf(out, n, "%s", s ? s : "");
	free(s);
	return out[0] != 0;
}

/* Reads the skin file: key=value lines, '#' comments. */
static void load_skin(JNIEnv *env)
{
	char dir[512], path[600], line[160];
	FILE *f;
	skin_count = 0;
	if (!cache_dir(env, dir, sizeof dir))
		return;
	snprintf(path, sizeof path, "%s/defaultskin.txt", dir);
	if (!(f = fopen(path, "r")))
		return;
	while (skin_count < MAX_SKIN_LINES && fgets(line, sizeof line, f))
	{
		line[strcspn(line, "\r\n")] = 0;
		if (line[0] && line[0] != '#' && strchr(line, '='))
			snprintf(skin_lines[skin_count++], sizeof skin_lines[0], "%s", line);
	}
	fclose(f);
}

static const char *skin_get(const char *fmt, ...)
{
	char key[96];
	size_t len;
	va_list ap;
	va_start(ap, fmt);
	vsnprintf(key, sizeof key, fmt, ap);
	va_end(ap);
	len = strlen(key);
	for (int i = 0; i < skin_count; i++)
		if (strncmp(skin_lines[i], key, len) == 0 && skin_lines[i][len] == '=')
			return skin_lines[i] + len + 1;
	return NULL;
}

static int skin_int(const char *key, int dflt)
{
	const char *v = skin_get("%s", key);
	return v ? atoi(v) : dflt;
}

/* The engine unpacks the default skin into DefaultSpr; here that folder is the copied files' own. */
JNIEXPORT jstring JNICALL SKIN(SBAssetInfo_JNIGetSprDirectory)(JNIEnv *env, jclass c)
{
	char dir[512], spr[600];
	if (!cache_dir(env, dir, sizeof dir))
		return stub_jstr(env, "");
	snprintf(spr, sizeof spr, "%s/DefaultSpr", dir);
	if (access(spr, F_OK) != 0 && symlink(".", spr) != 0)
		return stub_jstr(env, "");
	return stub_jstr(env, spr);
}

JNIEXPORT jint JNICALL ENGINE(JNIGetRemoteLayoutCount)(JNIEnv *env, jclass c)
{
	load_skin(env);
	return skin_int("layout.count", 0);
}

JNIEXPORT jint JNICALL ENGINE(JNIGetLayoutSkinControlCount)(JNIEnv *env, jclass c, jint layout)
{
	const char *v = skin_get("layout.%d.control.count", layout);
	return v ? atoi(v) : 0;
}

JNIEXPORT jobject JNICALL ENGINE(JNIGetLayoutSkinBackGround)(JNIEnv *env, jclass c, jint layout)
{
	const char *file = skin_get("layout.%d.background", layout);
	jclass cls = stub_find_class(env, "com/renvito/slingPlayer/spmRemote/ui/skin/SBAssetInfo");
	if (!file || !cls)
		return NULL;
	return (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "(" STR STR STR "I)V"),
			stub_jstr(env, file), stub_jstr(env, "none"), stub_jstr(env, "background"), 1);
}

/* layout.L.control.N=id|name|text|IR code|x centre|y centre|width|height */
static const char *control(int layout, int index, int f, char *out, size_t n)
{
	return field(skin_get("layout.%d.control.%d", layout, index), f, out, n);
}

JNIEXPORT jboolean JNICALL SKIN(SBControlInfo_JNIControlCommandAt)(JNIEnv *env, jobject self, jint layout, jint index)
{
	char id[64], name[64], text[32], v[5][16];
	jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, self), "PopulateFields",
			"(" STR STR STR STR STR STR "IIIIII)V");
	if (!skin_get("layout.%d.control.%d", layout, index))
		return JNI_FALSE;
	for (int f = 3; f < 8; f++)
		control(layout, index, f, v[f - 3], sizeof v[0]);
	control(layout, index, 0, id, sizeof id);
	(*env)->CallVoidMethod(env, self, m, stub_jstr(env, control(layout, index, 1, name, sizeof name)),
			stub_jstr(env, id), stub_jstr(env, "button"), stub_jstr(env, control(layout, index, 2, text, sizeof text)),
			stub_jstr(env, "button"), stub_jstr(env, "label"), 0, atoi(v[1]), atoi(v[2]), atoi(v[3]), atoi(v[4]), atoi(v[0]));
	return JNI_TRUE;
}

/* Position 0 is the button image (a strip of button.states cells), 1 the control's text. */
JNIEXPORT jboolean JNICALL SKIN(SBAssetInfo_JNILoadAssetAt)(JNIEnv *env, jobject self, jint layout, jint index, jint pos)
{
	jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, self), "PopulateFields",
			"(" STR STR STR STR STR STR STR "IIIIIII)V");
	const char *button = skin_get("button.image");
	if (pos == 0)
		(*env)->CallVoidMethod(env, self, m, stub_jstr(env, button ? button : ""), stub_jstr(env, "stretch"),
				stub_jstr(env, "button"), NULL, stub_jstr(env, "image"), stub_jstr(env, "center"),
				stub_jstr(env, "false"), skin_int("button.states", 1), 0, 0, 0, 0, 0, 0);
	else
		(*env)->CallVoidMethod(env, self, m, stub_jstr(env, ""), stub_jstr(env, "none"), NULL,
				stub_jstr(env, "label"), stub_jstr(env, "text"), stub_jstr(env, "center"),
				stub_jstr(env, "false"), 1, 0, 0, 0, 0, skin_int("label.size", 14), 400);
	return JNI_TRUE;
}

/* button.state.S = image cell, label.state.S = text colour (0xBBGGRR); absent states give null. */
JNIEXPORT jobject JNICALL SKIN(SBImageDrawStateMap_JNILoadState)(JNIEnv *env, jobject self, jint layout, jint index, jint pos, jint state)
{
	jclass cls = stub_find_class(env, "com/renvito/slingPlayer/spmRemote/ui/skin/SBImageDrawState");
	const char *v = skin_get(pos == 0 ? "button.state.%d" : "label.state.%d", state);
	if (!v || !cls)
		return NULL;
	if (pos == 0)
		return (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "(III)V"), atoi(v), 0, 0);
	return (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "(" STR "III)V"), stub_jstr(env, v), -1, 0, 0);
}
