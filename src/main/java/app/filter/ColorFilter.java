/*
 * A GL program that keeps its colour settings in Java fields until applyUniforms uploads them,
 * using the uniform locations that locateUniforms found. The fragment shader rescales each channel
 * above the threshold onto 0..1, stretches it around 0.5 by contrast, and adds brightness. It then
 * blends towards the W-weighted luminance by saturation, clamps the result, and mixes it with the
 * untouched input by intensity. Alpha is always 1.
 */
package app.filter;

import android.opengl.GLES20;

import gl.GlProgram;

/**
 * Colour adjustment: black point (threshold), contrast around mid grey, brightness, saturation,
 * and intensity, the share of the adjusted colour in the result. The setters take real values;
 * setValue and getValue take slider units (0..20): contrast and saturation are tenths, brightness
 * is (units - 10) / 20, so 10 units is the neutral value of each.
 */
public class ColorFilter extends GlProgram {
    /**
     * These are neutral defaults. With threshold 0 and brightness 0 nothing is added, and contrast
     * and saturation of 1 keep the colour, so the shader returns its input unchanged.
     */
    private float intensity = 1, contrast = 1, saturation = 1, brightness = 0, threshold = 0;
    private int intensityLocation, contrastLocation, saturationLocation, brightnessLocation, thresholdLocation;

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    public void setContrast(float contrast) {
        this.contrast = contrast;
    }

    public void setSaturation(float saturation) {
        this.saturation = saturation;
    }

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }

    public void setThreshold(float threshold) {
        this.threshold = threshold;
    }

    /** Contrast, saturation or brightness in slider units; other keys are ignored. */
    public void setValue(String key, float value) {
        // Slider 15 gives contrast 1.5, saturation 1.5 or brightness (15 - 10) / 20 = 0.25. Slider
        // 0 gives contrast 0 (flat grey at 0.5 plus brightness) or brightness -0.5.
        if (key.equals(FilterKeys.CONTRAST)) contrast = value / 10;
        else if (key.equals(FilterKeys.SATURATION)) saturation = value / 10;
        else if (key.equals(FilterKeys.BRIGHTNESS)) brightness = (value - 10) / 20;
    }

    /**
     * This is the inverse of setValue, so brightness 0.25 reads 0.25 * 20 + 10 = 15. Values set
     * through the plain setters read back in slider units too, and an unknown key reads 0.
     */
    public float getValue(String key) {
        if (key.equals(FilterKeys.CONTRAST)) return contrast * 10;
        if (key.equals(FilterKeys.SATURATION)) return saturation * 10;
        if (key.equals(FilterKeys.BRIGHTNESS)) return brightness * 20 + 10;
        return 0;
    }

    @Override
    public void locateUniforms() {
        super.locateUniforms();
        // Each name must match a uniform in getFragmentSource. A name the shader lacks gives
        // location -1, and glUniform1f ignores location -1.
        intensityLocation = GLES20.glGetUniformLocation(programId, "u_Intensity");
        contrastLocation = GLES20.glGetUniformLocation(programId, "u_Contrast");
        saturationLocation = GLES20.glGetUniformLocation(programId, "u_Saturation");
        brightnessLocation = GLES20.glGetUniformLocation(programId, "u_Brightness");
        thresholdLocation = GLES20.glGetUniformLocation(programId, "u_Threshold");
    }

    @Override
    public void applyUniforms() {
        super.applyUniforms();
        // Uploads the current field values, so a setter's change takes effect the next time
        // applyUniforms runs.
        GLES20.glUniform1f(intensityLocation, intensity);
        GLES20.glUniform1f(contrastLocation, contrast);
        GLES20.glUniform1f(saturationLocation, saturation);
        GLES20.glUniform1f(brightnessLocation, brightness);
        GLES20.glUniform1f(thresholdLocation, threshold);
    }

    @Override
    public String getFragmentSource() {
        // With threshold 0.2, a channel at 0.6 becomes (0.6 - 0.2) / 0.8 = 0.5, and anything below
        // 0.2 becomes 0. Saturation above 1 pushes colours away from grey, and clamping happens
        // only once, just before the intensity mix.
        return "precision highp float;\n" +
                "uniform sampler2D u_Texture0;\n" +
                "varying vec2 v_TexCoord;\n" +
                "uniform float u_Intensity, u_Contrast, u_Saturation, u_Brightness, u_Threshold;\n" +
                "const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
                "void main() {\n" +
                "    vec3 c = texture2D(u_Texture0, v_TexCoord).rgb;\n" +
                "    vec3 a = max(c - u_Threshold, 0.0) / (1.0 - u_Threshold);\n" +
                "    a = (a - 0.5) * u_Contrast + 0.5 + u_Brightness;\n" +
                "    a = mix(vec3(dot(a, W)), a, u_Saturation);\n" +
                "    gl_FragColor = vec4(mix(c, clamp(a, 0.0, 1.0), u_Intensity), 1.0);\n" +
                "}\n";
    }
}
