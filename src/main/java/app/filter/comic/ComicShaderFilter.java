/*
 * Supplies a fragment shader that turns each pixel into a luminance value and swaps it for a tone
 * pattern drawn from one quadrant of a second texture. Bright pixels become white and the darkest
 * get a dimmed pattern. Bands in between either use a single quadrant or cross-fade between two
 * neighbouring quadrants.
 */
package app.filter.comic;

import android.content.Context;

import app.filter.ShaderFilter;

/**
 * The comic group builds this filter from a drawable resource id and uses it as the last stage of
 * its chain.
 */
class ComicShaderFilter extends ShaderFilter {

    public ComicShaderFilter(Context context, int resource) {
        super(context, resource);
    }

    /**
     * modi works out to mod(coord, 0.5), so every lookup stays inside a 0.5-wide quadrant, and the
     * offsets pick the other three. For gray 0.55 it mixes the (0.5,0) quadrant with the (0,0)
     * quadrant at weight (0.55−0.5)/0.1 = 0.5. For gray 0.03 it returns 0.7 times the (0.5,0.5)
     * quadrant.
     */
    @Override
    public String getFragmentSource() {
        // Picks a quadrant of the pattern texture (u_Texture1) by luminance band, blending between bands
        return "precision highp float;\n" +
                        "uniform sampler2D u_Texture0;\n" +
                        "uniform sampler2D u_Texture1;\n" +
                        "varying vec2 v_TexCoord;\n" +
                        "const float scaling =2.0;\n" +
                        "const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
                        "void main()\n" +
                        "{\n" +
                        "vec3 color;\n" +
                        "vec3 sample4 = texture2D(u_Texture0, vec2(v_TexCoord.x, v_TexCoord.y)).rgb;\n" +
                        "float gray = dot(sample4, W);\n" +
                        "vec2 modi = mod(vec2(v_TexCoord.x, v_TexCoord.y), vec2(1.0/scaling))*scaling/2.0;\n" +
                        "if(gray > 0.8)\n" +
                        "color = vec3(1.0);\n" +
                        "else if (gray > 0.70)\n" +
                        "color= mix(texture2D(u_Texture1, modi).rgb, vec3(1.0), (gray - 0.70)/0.1);\n" +
                        "else if (gray > 0.6)\n" +
                        "color= texture2D(u_Texture1, modi).rgb;\n" +
                        "else if (gray > 0.50)\n" +
                        "color= mix(texture2D(u_Texture1, modi + vec2(0.5, 0.0)).rgb, texture2D(u_Texture1, modi).rgb, (gray - 0.50)/0.1);\n" +
                        "else if (gray > 0.4)\n" +
                        "color= texture2D(u_Texture1, modi + vec2(0.5, 0.0)).rgb;\n" +
                        "else if (gray > 0.30)\n" +
                        "color= mix(texture2D(u_Texture1, modi + vec2(0.0, 0.5)).rgb, texture2D(u_Texture1, modi + vec2(0.5, 0.0)).rgb, (gray - 0.3)/0.1);\n" +
                        "else if (gray > 0.2)\n" +
                        "color= texture2D(u_Texture1, modi + vec2(0.0, 0.5)).rgb;\n" +
                        "else if (gray > 0.1)\n" +
                        "color= mix(texture2D(u_Texture1, modi + vec2(0.5, 0.5)).rgb, texture2D(u_Texture1, modi + vec2(0.0, 0.5)).rgb, (gray - 0.1)/0.1);\n" +
                        "else if (gray > 0.05)\n" +
                        "color= texture2D(u_Texture1, modi + vec2(0.5, 0.5)).rgb;\n" +
                        "else\n" +
                        "color= 0.7*texture2D(u_Texture1, modi + vec2(0.5, 0.5)).rgb;\n" +
                        "gl_FragColor = vec4(color, 1.0);\n" +
                        "}";
    }
}
