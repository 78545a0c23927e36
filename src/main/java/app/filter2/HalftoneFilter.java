/*
 * Renders a halftone by picking, per pixel, a tile of a pattern texture according to the pixel's
 * brightness.
 */
package app.filter2;

import android.content.Context;

import app.filter.ShaderFilter;

class HalftoneFilter extends ShaderFilter {
    @Override
    public String getFragmentSource() {
        // Luminance from W picks a quadrant of u_Texture1. With scaling 1.0, modi is the
        // coordinate halved, so each lookup stays in a half-size quadrant offset by 0 or 0.5 per
        // axis. For example, gray 0.6 at (0.4, 0.2) samples (0.7, 0.1). The 0.05–0.25 band reuses
        // the third quadrant at half intensity, and alpha is always 1.
        return "precision highp float;\n" +
                "uniform sampler2D u_Texture0;\n" +
                "uniform sampler2D u_Texture1;\n" +
                "varying vec2 v_TexCoord;\n" +
                "const float scaling =1.0;\n" +
                "const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
                "void main()\n" +
                "{\n" +
                "vec3 color;\n" +
                "vec3 sample4 = texture2D(u_Texture0, vec2(v_TexCoord.x, v_TexCoord.y)).rgb;\n" +
                "float gray = dot(sample4, W);\n" +
                "vec2 modi = mod(vec2(v_TexCoord.x, v_TexCoord.y), vec2(1.0/scaling))*scaling/2.0;\n" +
                "if(gray > 0.75)\n" +
                "color= texture2D(u_Texture1, modi).rgb;\n" +
                "else if (gray > 0.50)\n" +
                "color= texture2D(u_Texture1, modi + vec2(0.5, 0.0)).rgb;\n" +
                "else if (gray > 0.25)\n" +
                "color= texture2D(u_Texture1, modi + vec2(0.0, 0.5)).rgb;\n" +
                "else if (gray > 0.05)\n" +
                "color= 0.5*texture2D(u_Texture1, modi + vec2(0.0, 0.5)).rgb;\n" +
                "else\n" +
                "color= texture2D(u_Texture1, modi + vec2(0.5, 0.5)).rgb;\n" +
                "gl_FragColor = vec4(color, 1.0);\n" +
                "}";
    }

    public HalftoneFilter(Context context, int resource) {
        super(context, resource);
    }
}
