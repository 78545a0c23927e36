/* The pixel operations of the photo (hive) filters: NativeImageProcessor. */
#include "bitmap_pixels.h"

/* Maps each channel of every pixel through its 256-entry table; alpha stays. */
EXPORT void JNICALL Java_ru_quavilio_comiccreator_nativelib_NativeImageProcessor_applyChannelCurves(JNIEnv *env, jclass cls,
        jobject bitmap, jintArray red, jintArray green, jintArray blue) {
    jint r[256], g[256], b[256];
    int w, h, i;
    jint *pixels = read_pixels(env, bitmap, &w, &h);
    if (pixels == NULL) return;
    JNI_CALL(env, GetIntArrayRegion, red, 0, 256, r);
    JNI_CALL(env, GetIntArrayRegion, green, 0, 256, g);
    JNI_CALL(env, GetIntArrayRegion, blue, 0, 256, b);
    for (i = 0; i < w * h; i++) {
        jint c = pixels[i];
        pixels[i] = ARGB((c >> 24) & 0xFF, clamp255(r[RED(c)]), clamp255(g[GREEN(c)]), clamp255(b[BLUE(c)]));
    }
    write_pixels(env, bitmap, pixels, w, h);
}

/* Moves every pixel away from (level > 1) or towards (level < 1) its gray; level <= 0 gives gray. */
EXPORT void JNICALL Java_ru_quavilio_comiccreator_nativelib_NativeImageProcessor_doSaturation(JNIEnv *env, jclass cls,
        jobject bitmap, jfloat level) {
    int w, h, i;
    jint *pixels = read_pixels(env, bitmap, &w, &h);
    float s = level < 0 ? 0 : level;
    if (pixels == NULL) return;
    for (i = 0; i < w * h; i++) {
        jint c = pixels[i];
        float gray = 0.299f * RED(c) + 0.587f * GREEN(c) + 0.114f * BLUE(c);
        pixels[i] = ARGB((c >> 24) & 0xFF, clamp255((int) (gray + (RED(c) - gray) * s + 0.5f)),
                         clamp255((int) (gray + (GREEN(c) - gray) * s + 0.5f)), clamp255((int) (gray + (BLUE(c) - gray) * s + 0.5f)));
    }
    write_pixels(env, bitmap, pixels, w, h);
}
