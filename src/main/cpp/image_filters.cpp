// The OpenCV filters of the editor (FiltersNative). Every filter takes RGBA Mats by address and
// writes an RGBA result of the source's size that keeps the source's alpha.
#include <jni.h>
#include <algorithm>
#include <vector>
#include <opencv2/core.hpp>
#include <opencv2/imgproc.hpp>
#include <opencv2/photo.hpp>

using namespace cv;

static Mat sketchTexture;  // gray, set from the app's texture drawable
static double scaleFactor = 1;  // effect sizes are given for a preview; the full image scales them
static bool sketchFlip = false;

static int scaled(double px) {
    return std::max(1, (int) (px * scaleFactor + 0.5));
}

// Writes an RGB or gray result into dst as RGBA with the alpha of src.
static void toDst(const Mat &result, const Mat &src, jlong dstAddr) {
    Mat rgba;
    cvtColor(result, rgba, result.channels() == 1 ? COLOR_GRAY2RGBA : COLOR_RGB2RGBA);
    int alpha[] = {3, 3};
    mixChannels(&src, 1, &rgba, 1, alpha, 1);
    rgba.copyTo(*(Mat *) dstAddr);
}

extern "C" {

JNIEXPORT void JNICALL Java_ru_quavilio_comiccreator_nativelib_FiltersNative_setSketchTexture(JNIEnv *, jclass, jlong addr) {
    sketchTexture = ((Mat *) addr)->clone();
}

JNIEXPORT void JNICALL Java_ru_quavilio_comiccreator_nativelib_FiltersNative_setScaleFactor(JNIEnv *, jclass, jdouble factor) {
    scaleFactor = factor;
}

JNIEXPORT void JNICALL Java_ru_quavilio_comiccreator_nativelib_FiltersNative_setSketchFlip(JNIEnv *, jclass, jboolean flip) {
    sketchFlip = flip;
}

// Flat colours (edge-preserving smoothing, then few levels per channel) under dark edge lines:
// thickness widens the lines, threshold keeps only the stronger edges.
JNIEXPORT void JNICALL Java_ru_quavilio_comiccreator_nativelib_FiltersNative_cartoon(JNIEnv *, jclass, jlong srcAddr, jlong dstAddr,
        jint thickness, jint threshold, jboolean gray) {
    const Mat &src = *(Mat *) srcAddr;
    Mat rgb, flat, lines, edges;
    cvtColor(src, rgb, COLOR_RGBA2RGB);
    edgePreservingFilter(rgb, flat, RECURS_FILTER, std::min(200.0, 60 * scaleFactor), 0.45f);
    if (gray) cvtColor(flat, flat, COLOR_RGB2GRAY);
    int step = gray ? 48 : 40;
    Mat levels(1, 256, CV_8U);
    for (int i = 0; i < 256; i++) levels.at<uchar>(i) = (uchar) std::min(255, i / step * step + step / 2);
    LUT(flat, levels, flat);
    cvtColor(rgb, lines, COLOR_RGB2GRAY);
    medianBlur(lines, lines, 5);
    adaptiveThreshold(lines, edges, 255, ADAPTIVE_THRESH_MEAN_C, THRESH_BINARY, 2 * scaled(1 + thickness / 8.0) + 1,
                      2 + threshold / 5.0);
    flat.setTo(Scalar::all(0), edges == 0);
    toDst(flat, src, dstAddr);
}

// Pencil lines (colour dodge of the gray image with its blurred negative) on white; the sketch
// texture, sized by scale and flipped on request, shades the dark parts as much as blend says.
// The colour sketch puts the pencil image in as the luma of the source's colours.
JNIEXPORT void JNICALL Java_ru_quavilio_comiccreator_nativelib_FiltersNative_sketch(JNIEnv *, jclass, jlong srcAddr, jlong dstAddr,
        jint blend, jint scale, jboolean color) {
    const Mat &src = *(Mat *) srcAddr;
    Mat gray, blur, sketch;
    cvtColor(src, gray, COLOR_RGBA2GRAY);
    GaussianBlur(255 - gray, blur, Size(), 2 * scaleFactor);
    divide(gray, 255 - blur, sketch, 256);
    if (!sketchTexture.empty()) {
        double f = (0.25 + scale / 40.0) * scaleFactor;
        Mat tile, tex, dark, texDark;
        resize(sketchTexture, tile, Size(std::max(1, (int) (sketchTexture.cols * f)), std::max(1, (int) (sketchTexture.rows * f))));
        if (sketchFlip) flip(tile, tile, 1);
        repeat(tile, src.rows / tile.rows + 1, src.cols / tile.cols + 1, tex);
        Mat(255 - gray).convertTo(dark, CV_32F, 1 / 255.0);
        Mat(255 - tex(Rect(0, 0, src.cols, src.rows))).convertTo(texDark, CV_32F, blend / 100.0 / 255.0);
        Mat shade = 1 - dark.mul(texDark);
        sketch.convertTo(sketch, CV_32F);
        Mat(sketch.mul(shade)).convertTo(sketch, CV_8U);
    }
    if (color) {
        Mat ycrcb;
        std::vector<Mat> planes;
        cvtColor(src, ycrcb, COLOR_RGBA2RGB);
        cvtColor(ycrcb, ycrcb, COLOR_RGB2YCrCb);
        split(ycrcb, planes);
        planes[0] = sketch;
        merge(planes, ycrcb);
        cvtColor(ycrcb, sketch, COLOR_YCrCb2RGB);
    }
    toDst(sketch, src, dstAddr);
}

// Uniform square blocks of the mean colour, each channel cut down to 2..16 levels by colors.
JNIEXPORT void JNICALL Java_ru_quavilio_comiccreator_nativelib_FiltersNative_pixelArt(JNIEnv *, jclass, jlong srcAddr, jlong dstAddr,
        jint size, jint colors) {
    const Mat &src = *(Mat *) srcAddr;
    Mat out(src.size(), CV_8UC3);
    int block = scaled(2 + size * 0.3), levels = 2 + colors * 14 / 100;
    for (int y = 0; y < src.rows; y += block) {
        for (int x = 0; x < src.cols; x += block) {
            Rect r = Rect(x, y, block, block) & Rect(0, 0, src.cols, src.rows);
            Scalar m = mean(src(r));
            for (int c = 0; c < 3; c++) m[c] = cvRound(m[c] * (levels - 1) / 255) * 255.0 / (levels - 1);
            out(r).setTo(m);
        }
    }
    toDst(out, src, dstAddr);
}

// Oil paint: each pixel takes the mean colour of the most frequent intensity level (of `levels`)
// in its square neighbourhood of the given radius, so areas turn into smooth strokes.
JNIEXPORT void JNICALL Java_ru_quavilio_comiccreator_nativelib_FiltersNative_oilPaint(JNIEnv *, jclass, jlong srcAddr, jlong dstAddr,
        jint radius, jint levels) {
    const Mat &src = *(Mat *) srcAddr;
    Mat rgb, gray;
    cvtColor(src, rgb, COLOR_RGBA2RGB);
    cvtColor(rgb, gray, COLOR_RGB2GRAY);
    Mat out(src.size(), CV_8UC3);
    int r = scaled(1 + radius * 0.06), bins = 4 + levels * 28 / 100;
    std::vector<int> count(bins), sum(bins * 3);
    for (int y = 0; y < src.rows; y++) {
        int y0 = std::max(0, y - r), y1 = std::min(src.rows - 1, y + r);
        std::fill(count.begin(), count.end(), 0);
        std::fill(sum.begin(), sum.end(), 0);
        // the window slides along the row: a column enters on the right, one leaves on the left
        auto column = [&](int x, int sign) {
            for (int yy = y0; yy <= y1; yy++) {
                int b = gray.at<uchar>(yy, x) * bins / 256;
                const Vec3b &p = rgb.at<Vec3b>(yy, x);
                count[b] += sign;
                for (int c = 0; c < 3; c++) sum[b * 3 + c] += sign * p[c];
            }
        };
        for (int x = 0; x < std::min(src.cols, r); x++) column(x, 1);
        for (int x = 0; x < src.cols; x++) {
            if (x + r < src.cols) column(x + r, 1);
            if (x - r - 1 >= 0) column(x - r - 1, -1);
            int best = (int) (std::max_element(count.begin(), count.end()) - count.begin());
            for (int c = 0; c < 3; c++) out.at<Vec3b>(y, x)[c] = (uchar) (sum[best * 3 + c] / count[best]);
        }
    }
    toDst(out, src, dstAddr);
}

}
