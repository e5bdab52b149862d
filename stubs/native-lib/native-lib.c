/*
 * A plain stand-in for the app's missing native library "native-lib", not the original: its eight
 * getters return the URLs of the backend stand-in (stubs/backend), all built from one setting, the
 * backend's base URL, read at call time from the Java System property "squarevideo.backend"
 * (default http://127.0.0.1:8089/). The six values the app runs through
 * RoomConnectActivity.decodeOddChars are handed over in that method's input form: the URL in
 * Base64, each character preceded by a filler character.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

static const char B64[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

/* base URL (ending in '/') + path, or NULL after a pending Java exception */
static char *url(JNIEnv *env, const char *path) {
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, sys, "getProperty",
                                              "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    jstring value = (jstring) (*env)->CallStaticObjectMethod(env, sys, get,
            (*env)->NewStringUTF(env, "squarevideo.backend"),
            (*env)->NewStringUTF(env, "http://127.0.0.1:8089/"));
    if ((*env)->ExceptionCheck(env)) return NULL;
    const char *base = (*env)->GetStringUTFChars(env, value, NULL);
    size_t n = strlen(base);
    char *out = malloc(n + strlen(path) + 2);
    strcpy(out, base);
    if (n == 0 || base[n - 1] != '/') strcat(out, "/");
    strcat(out, path);
    (*env)->ReleaseStringUTFChars(env, value, base);
    return out;
}

static jstring plain(JNIEnv *env, const char *path) {
    char *u = url(env, path);
    if (u == NULL) return NULL;
    jstring s = (*env)->NewStringUTF(env, u);
    free(u);
    return s;
}

/* Base64 of the URL, each character at an odd index after a filler character */
static jstring hidden(JNIEnv *env, const char *path) {
    char *u = url(env, path);
    if (u == NULL) return NULL;
    size_t n = strlen(u), k = 0;
    char *b64 = malloc(4 * ((n + 2) / 3) + 1), *out;
    for (size_t i = 0; i < n; i += 3) {
        unsigned v = (unsigned char) u[i] << 16;
        if (i + 1 < n) v |= (unsigned char) u[i + 1] << 8;
        if (i + 2 < n) v |= (unsigned char) u[i + 2];
        b64[k++] = B64[(v >> 18) & 63];
        b64[k++] = B64[(v >> 12) & 63];
        b64[k++] = i + 1 < n ? B64[(v >> 6) & 63] : '=';
        b64[k++] = i + 2 < n ? B64[v & 63] : '=';
    }
    out = malloc(2 * k + 1);
    for (size_t i = 0; i < k; i++) {
        out[2 * i] = B64[(i * 7 + 3) % 64];
        out[2 * i + 1] = b64[i];
    }
    out[2 * k] = 0;
    jstring s = (*env)->NewStringUTF(env, out);
    free(u);
    free(b64);
    free(out);
    return s;
}

/* SquarePic_AdsConstant: used as they are (the config request appends the package name) */
JNIEXPORT jstring JNICALL
Java_com_peldetra_squarevideo_call_Ads_Other_SquarePic_1AdsConstant_AdsUrl(JNIEnv *env, jclass c) {
    return plain(env, "ads?package_name=");
}

JNIEXPORT jstring JNICALL
Java_com_peldetra_squarevideo_call_Ads_Other_SquarePic_1AdsConstant_AdsIconBaseUrl(JNIEnv *env, jclass c) {
    return plain(env, "icons/");
}

/* SquarePic_SplashActivity: user list, other-Agora config, Agora key */
JNIEXPORT jstring JNICALL
Java_com_peldetra_squarevideo_call_Activity_SquarePic_1SplashActivity_VideoUrl(JNIEnv *env, jclass c) {
    return hidden(env, "users");
}

JNIEXPORT jstring JNICALL
Java_com_peldetra_squarevideo_call_Activity_SquarePic_1SplashActivity_VideoUrl2(JNIEnv *env, jclass c) {
    return hidden(env, "config");
}

JNIEXPORT jstring JNICALL
Java_com_peldetra_squarevideo_call_Activity_SquarePic_1SplashActivity_getAgoraAppIdOtherUrl(JNIEnv *env, jclass c) {
    return hidden(env, "key");
}

/* SquarePic_MainActivity: the three call flows */
JNIEXPORT jstring JNICALL
Java_com_peldetra_squarevideo_call_Activity_SquarePic_1MainActivity_AgoraUrl(JNIEnv *env, jclass c) {
    return hidden(env, "agora-other");
}

JNIEXPORT jstring JNICALL
Java_com_peldetra_squarevideo_call_Activity_SquarePic_1MainActivity_AgoraUrlOther(JNIEnv *env, jclass c) {
    return hidden(env, "agora");
}

JNIEXPORT jstring JNICALL
Java_com_peldetra_squarevideo_call_Activity_SquarePic_1MainActivity_MainUrl(JNIEnv *env, jclass c) {
    return hidden(env, "main");
}
