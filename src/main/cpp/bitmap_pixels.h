/*
 * Bitmap pixel access for the app's C libraries, through the Bitmap's own getPixels/setPixels
 * (JNI calls, no NDK). The code is C that also compiles as C++ (the build compiles it with g++).
 */
#include <jni.h>
#include <stdlib.h>

#ifdef __cplusplus
#define JNI_CALL(env, f, ...) (env)->f(__VA_ARGS__)
#define EXPORT extern "C" JNIEXPORT
#else
#define JNI_CALL(env, f, ...) (*(env))->f((env), ##__VA_ARGS__)
#define EXPORT JNIEXPORT
#endif

#define RED(c) (((c) >> 16) & 0xFF)
#define GREEN(c) (((c) >> 8) & 0xFF)
#define BLUE(c) ((c) & 0xFF)
#define ARGB(a, r, g, b) ((jint) (((unsigned) (a) << 24) | ((r) << 16) | ((g) << 8) | (b)))

static int clamp255(int v) {
    return v < 0 ? 0 : v > 255 ? 255 : v;
}

/* The bitmap's ARGB pixels in a new buffer (free it with free()), or NULL if getPixels threw. */
static jint *read_pixels(JNIEnv *env, jobject bitmap, int *width, int *height) {
    jclass cls = JNI_CALL(env, GetObjectClass, bitmap);
    jmethodID getWidth = JNI_CALL(env, GetMethodID, cls, "getWidth", "()I");
    jmethodID getHeight = JNI_CALL(env, GetMethodID, cls, "getHeight", "()I");
    jmethodID getPixels = JNI_CALL(env, GetMethodID, cls, "getPixels", "([IIIIIII)V");
    int w = JNI_CALL(env, CallIntMethod, bitmap, getWidth), h = JNI_CALL(env, CallIntMethod, bitmap, getHeight);
    jintArray array = JNI_CALL(env, NewIntArray, w * h);
    jint *pixels = NULL;
    JNI_CALL(env, CallVoidMethod, bitmap, getPixels, array, 0, w, 0, 0, w, h);
    if (!JNI_CALL(env, ExceptionCheck)) {
        pixels = (jint *) malloc(sizeof(jint) * w * h);
        JNI_CALL(env, GetIntArrayRegion, array, 0, w * h, pixels);
    }
    JNI_CALL(env, DeleteLocalRef, array);
    *width = w;
    *height = h;
    return pixels;
}

/* Writes the pixels back into the bitmap (which must be mutable) and frees them. */
static void write_pixels(JNIEnv *env, jobject bitmap, jint *pixels, int w, int h) {
    jclass cls = JNI_CALL(env, GetObjectClass, bitmap);
    jmethodID setPixels = JNI_CALL(env, GetMethodID, cls, "setPixels", "([IIIIIII)V");
    jintArray array = JNI_CALL(env, NewIntArray, w * h);
    JNI_CALL(env, SetIntArrayRegion, array, 0, w * h, pixels);
    free(pixels);
    JNI_CALL(env, CallVoidMethod, bitmap, setPixels, array, 0, w, 0, 0, w, h);
    JNI_CALL(env, DeleteLocalRef, array);
}
