/*
 * The editor's beauty tool (PhotoProcessing.handleSmoothAndWhiteSkin): skin smoothing by local
 * mean and variance of the luma, and whitening by a log curve.
 */
#include <math.h>
#include "bitmap_pixels.h"

/* Skin colour rule (uniform daylight, or flash light). */
static int is_skin(int r, int g, int b) {
    int max = r > g ? (r > b ? r : b) : (g > b ? g : b), min = r < g ? (r < b ? r : b) : (g < b ? g : b);
    return (r > 95 && g > 40 && b > 20 && max - min > 15 && r - g > 15 && r > b)
           || (r > 220 && g > 210 && b > 170 && abs(r - g) <= 15 && r > b && g > b);
}

/*
 * For skin pixels, the luma Y moves towards the mean m of its square neighbourhood (radius 2 % of
 * the longer side) by k = v / (v + smooth), v the neighbourhood's variance: Y' = m + k (Y - m).
 * Flat areas (small v) are smoothed most, edges (large v) are kept.
 */
static void smooth_skin(jint *pixels, int w, int h, float smooth) {
    int radius = (int) ((w > h ? w : h) * 0.02f), x, y, W = w + 1;
    double *sum = (double *) calloc((size_t) W * (h + 1), sizeof(double));
    double *sq = (double *) calloc((size_t) W * (h + 1), sizeof(double));
    if (radius < 1) radius = 1;
    for (y = 0; y < h; y++) {
        for (x = 0; x < w; x++) {
            jint c = pixels[y * w + x];
            double l = 0.299 * RED(c) + 0.587 * GREEN(c) + 0.114 * BLUE(c);
            sum[(y + 1) * W + x + 1] = l + sum[y * W + x + 1] + sum[(y + 1) * W + x] - sum[y * W + x];
            sq[(y + 1) * W + x + 1] = l * l + sq[y * W + x + 1] + sq[(y + 1) * W + x] - sq[y * W + x];
        }
    }
    for (y = 0; y < h; y++) {
        for (x = 0; x < w; x++) {
            jint c = pixels[y * w + x];
            int r = RED(c), g = GREEN(c), b = BLUE(c);
            int x0 = x - radius < 0 ? 0 : x - radius, x1 = x + radius >= w ? w - 1 : x + radius;
            int y0 = y - radius < 0 ? 0 : y - radius, y1 = y + radius >= h ? h - 1 : y + radius;
            double n = (double) (x1 - x0 + 1) * (y1 - y0 + 1), m, v, k, l, d;
            if (!is_skin(r, g, b)) continue;
            m = (sum[(y1 + 1) * W + x1 + 1] - sum[y0 * W + x1 + 1] - sum[(y1 + 1) * W + x0] + sum[y0 * W + x0]) / n;
            v = (sq[(y1 + 1) * W + x1 + 1] - sq[y0 * W + x1 + 1] - sq[(y1 + 1) * W + x0] + sq[y0 * W + x0]) / n - m * m;
            k = v / (v + smooth);
            l = 0.299 * r + 0.587 * g + 0.114 * b;
            d = m + k * (l - m) - l; /* the luma change; the chroma stays */
            pixels[y * w + x] = ARGB((c >> 24) & 0xFF, clamp255((int) lround(r + d)), clamp255((int) lround(g + d)), clamp255((int) lround(b + d)));
        }
    }
    free(sum);
    free(sq);
}

/* c' = 255 ln(c / 255 (white - 1) + 1) / ln(white): brightens the darker tones most. */
static void whiten(jint *pixels, int count, float white) {
    int lut[256], i;
    for (i = 0; i < 256; i++) lut[i] = clamp255((int) lround(255 * log(i / 255.0 * (white - 1) + 1) / log(white)));
    for (i = 0; i < count; i++) {
        jint c = pixels[i];
        pixels[i] = ARGB((c >> 24) & 0xFF, lut[RED(c)], lut[GREEN(c)], lut[BLUE(c)]);
    }
}

/* In place on the bitmap (mutable, ARGB_8888): smoothing for smooth > 0, whitening for white > 1. */
EXPORT void JNICALL Java_ru_quavilio_comiccreator_nativelib_PhotoProcessing_handleSmoothAndWhiteSkin(JNIEnv *env, jclass cls,
        jobject bitmap, jfloat smooth, jfloat white) {
    int w, h;
    jint *pixels = read_pixels(env, bitmap, &w, &h);
    if (pixels == NULL) return;
    if (smooth > 0) smooth_skin(pixels, w, h, smooth);
    if (white > 1) whiten(pixels, w * h, white);
    write_pixels(env, bitmap, pixels, w, h);
}
