/*
 * Stand-in for libsakasho, the SDK's native library (not in the repository).
 *
 * Requests are sent as plain JSON, signatures are a 64-bit FNV-1a digest and
 * responses are plain JSON. The game server stand-in (stubs/server) computes
 * the same digest, so both sides must change together.
 *
 * Signature layout: FNV-1a 64 over  method '\n' apiPath '\n' body,  output as
 * 8 big-endian bytes (the Java side base64-encodes them). Strings are read
 * with GetStringUTFChars (modified UTF-8, equal to UTF-8 for the ASCII paths
 * and methods the SDK uses).
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define FNV_OFFSET 0xcbf29ce484222325ULL
#define FNV_PRIME 0x100000001b3ULL

static uint64_t fnv1a(uint64_t h, const void *data, size_t len)
{
    const unsigned char *p = data;
    for (size_t i = 0; i < len; i++) {
        h ^= p[i];
        h *= FNV_PRIME;
    }
    return h;
}

static uint64_t fnv1a_string(JNIEnv *env, uint64_t h, jstring s)
{
    if (s == NULL)
        return h;
    const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
    if (chars == NULL)
        return h;
    h = fnv1a(h, chars, strlen(chars));
    (*env)->ReleaseStringUTFChars(env, s, chars);
    return h;
}

/* A new Java byte[] holding a copy of the given array (NULL array = empty). */
static jbyteArray copy_array(JNIEnv *env, jbyteArray src)
{
    jsize len = src == NULL ? 0 : (*env)->GetArrayLength(env, src);
    jbyteArray out = (*env)->NewByteArray(env, len);
    if (out == NULL || len == 0)
        return out;
    jbyte *bytes = (*env)->GetByteArrayElements(env, src, NULL);
    if (bytes == NULL)
        return NULL;
    (*env)->SetByteArrayRegion(env, out, 0, len, bytes);
    (*env)->ReleaseByteArrayElements(env, src, bytes, JNI_ABORT);
    return out;
}

static void throw_invalid(JNIEnv *env, const char *message)
{
    jclass cls = (*env)->FindClass(env, "jp/obtarel/sakasho/core/network/InvalidResponseException");
    if (cls != NULL)
        (*env)->ThrowNew(env, cls, message);
}

static void throw_emoji(JNIEnv *env, jbyteArray body)
{
    jclass cls = (*env)->FindClass(env, "jp/obtarel/sakasho/core/network/EmojiResponseException");
    if (cls == NULL)
        return;
    jmethodID init = (*env)->GetMethodID(env, cls, "<init>", "([B)V");
    if (init == NULL)
        return;
    jbyteArray copy = copy_array(env, body);
    if (copy == NULL)
        return;
    jobject e = (*env)->NewObject(env, cls, init, copy);
    if (e != NULL)
        (*env)->Throw(env, (jthrowable) e);
}

/* JSON starts, after optional whitespace, with '{' or '['. */
static int looks_like_json(const jbyte *p, jsize len)
{
    for (jsize i = 0; i < len; i++) {
        char c = (char) p[i];
        if (c == ' ' || c == '\t' || c == '\r' || c == '\n')
            continue;
        return c == '{' || c == '[';
    }
    return 0;
}

/* 1 when the bytes of reqid equal the UTF-8 bytes of expected. */
static int same_reqid(JNIEnv *env, jbyteArray reqid, jstring expected)
{
    if (reqid == NULL || expected == NULL)
        return 0;
    const char *want = (*env)->GetStringUTFChars(env, expected, NULL);
    if (want == NULL)
        return 0;
    jsize len = (*env)->GetArrayLength(env, reqid);
    int same = 0;
    if ((size_t) len == strlen(want)) {
        jbyte *got = (*env)->GetByteArrayElements(env, reqid, NULL);
        if (got != NULL) {
            same = memcmp(got, want, (size_t) len) == 0;
            (*env)->ReleaseByteArrayElements(env, reqid, got, JNI_ABORT);
        }
    }
    (*env)->ReleaseStringUTFChars(env, expected, want);
    return same;
}

JNIEXPORT jbyteArray JNICALL
Java_jp_obtarel_sakasho_core_network_SakashoRequest_generateRequestSignature(
        JNIEnv *env, jobject self, jstring method, jstring apiPath, jbyteArray body)
{
    (void) self;
    uint64_t h = FNV_OFFSET;
    h = fnv1a_string(env, h, method);
    h = fnv1a(h, "\n", 1);
    h = fnv1a_string(env, h, apiPath);
    h = fnv1a(h, "\n", 1);
    if (body != NULL) {
        jsize len = (*env)->GetArrayLength(env, body);
        jbyte *bytes = (*env)->GetByteArrayElements(env, body, NULL);
        if (bytes != NULL) {
            h = fnv1a(h, bytes, (size_t) len);
            (*env)->ReleaseByteArrayElements(env, body, bytes, JNI_ABORT);
        }
    }

    jbyte digest[8];
    for (int i = 0; i < 8; i++)
        digest[i] = (jbyte) (h >> (56 - 8 * i));
    jbyteArray out = (*env)->NewByteArray(env, 8);
    if (out != NULL)
        (*env)->SetByteArrayRegion(env, out, 0, 8, digest);
    return out;
}

JNIEXPORT jbyteArray JNICALL
Java_jp_obtarel_sakasho_core_http_CookedRequestBody_cookRequest(
        JNIEnv *env, jobject self, jbyteArray body)
{
    (void) self;
    return copy_array(env, body);
}

JNIEXPORT jbyteArray JNICALL
Java_jp_obtarel_sakasho_core_delegate_CookedResponseDelegate_cookResponse(
        JNIEnv *env, jobject self, jbyteArray body, jbyteArray responseReqid,
        jstring requestReqid, jstring requestSignature, jboolean verify)
{
    (void) self;
    (void) requestSignature;
    if (body == NULL) {
        throw_invalid(env, "invalid response: no body");
        return NULL;
    }
    jsize len = (*env)->GetArrayLength(env, body);
    jbyte *bytes = (*env)->GetByteArrayElements(env, body, NULL);
    if (bytes == NULL)
        return NULL;
    int json = looks_like_json(bytes, len);
    (*env)->ReleaseByteArrayElements(env, body, bytes, JNI_ABORT);
    if (!json) {
        throw_invalid(env, "invalid response: body is not JSON");
        return NULL;
    }
    if (verify && !same_reqid(env, responseReqid, requestReqid)) {
        throw_emoji(env, body);
        return NULL;
    }
    return copy_array(env, body);
}

JNIEXPORT jboolean JNICALL
Java_jp_obtarel_sakasho_core_delegate_CookedResponseDelegate_initializeNative(
        JNIEnv *env, jclass cls)
{
    (void) env;
    (void) cls;
    return JNI_TRUE;
}

/* Calls UnityPlayer.UnitySendMessage("SakashoPlatform", method, prefix + text). */
static void send_to_unity(JNIEnv *env, const char *method, const char *prefix, jstring text)
{
    jclass cls = (*env)->FindClass(env, "com/unity3d/player/UnityPlayer");
    if (cls == NULL) {
        (*env)->ExceptionClear(env);
        return;
    }
    jmethodID send = (*env)->GetStaticMethodID(env, cls, "UnitySendMessage",
            "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V");
    if (send == NULL) {
        (*env)->ExceptionClear(env);
        return;
    }

    const char *chars = text == NULL ? NULL : (*env)->GetStringUTFChars(env, text, NULL);
    size_t len = strlen(prefix) + (chars == NULL ? 0 : strlen(chars)) + 1;
    char *message = malloc(len);
    if (message != NULL)
        snprintf(message, len, "%s%s", prefix, chars == NULL ? "" : chars);
    if (chars != NULL)
        (*env)->ReleaseStringUTFChars(env, text, chars);
    if (message == NULL)
        return;

    jstring jtarget = (*env)->NewStringUTF(env, "SakashoPlatform");
    jstring jmethod = (*env)->NewStringUTF(env, method);
    jstring jmessage = (*env)->NewStringUTF(env, message);
    free(message);
    if (jtarget != NULL && jmethod != NULL && jmessage != NULL)
        (*env)->CallStaticVoidMethod(env, cls, send, jtarget, jmethod, jmessage);
}

JNIEXPORT void JNICALL
Java_jp_obtarel_sakasho_core_delegate_PlatformDelegate_sendToPlatform__ILjava_lang_String_2(
        JNIEnv *env, jclass cls, jint guid, jstring body)
{
    (void) cls;
    char prefix[16];
    snprintf(prefix, sizeof prefix, "%d:", (int) guid);
    send_to_unity(env, "OnSuccess", prefix, body);
}

JNIEXPORT void JNICALL
Java_jp_obtarel_sakasho_core_delegate_PlatformDelegate_sendToPlatform__IILjava_lang_String_2(
        JNIEnv *env, jclass cls, jint guid, jint code, jstring json)
{
    (void) cls;
    char prefix[32];
    snprintf(prefix, sizeof prefix, "%d:%d:", (int) guid, (int) code);
    send_to_unity(env, "OnError", prefix, json);
}
