/*
 * Computes a per-pixel structure tensor from one input texture. It writes into r, g and b the
 * squared x gradient, the squared y gradient and their product, each summed over the three color
 * channels.
 */
package app.gpu.filter;

public class StructureTensorFilter extends BaseFilter {
    @Override
    public String getFragmentSource() {
        // u and v are Sobel derivatives in x and y over the 3x3 texel neighbourhood, each scaled
        // by 1/4, with d one texel of u_Size. Example: a step from 0 in the left column to 1 in
        // the right column in every channel gives u = 1 per channel and v = 0, so the output is
        // (3, 0, 0). Values above 1 are kept by a float target but clamp in an 8-bit one.
        return "precision highp float;\n" +
                "uniform sampler2D u_Texture0;\n" +
                "varying vec2 v_TexCoord;\n" +
                "uniform vec2 u_Size;\n" +
                "vec2 normalizeSize()\n" +
                "\t\t{\n" +
                "\t\t\tvec2 insize = u_Size;\n" +
                "\t\t\treturn insize;\n" +
                "\t\t}\n" +
                "void main (void) {\n" +
                "    vec2 img_size = normalizeSize();\n" +
                "    vec2 uv = v_TexCoord;\n" +
                "    vec4 c = texture2D(u_Texture0, uv);\n" +
                "    vec2 d = 1.0 / img_size;\n" +
                "    vec4 u = (\n" +
                "             -1.0 * texture2D(u_Texture0, uv + vec2(-d.x, -d.y)) +\n" +
                "             -2.0 * texture2D(u_Texture0, uv + vec2(-d.x,  0.0)) +\n" +
                "             -1.0 * texture2D(u_Texture0, uv + vec2(-d.x,  d.y)) +\n" +
                "             +1.0 * texture2D(u_Texture0, uv + vec2( d.x, -d.y)) +\n" +
                "             +2.0 * texture2D(u_Texture0, uv + vec2( d.x,  0.0)) +\n" +
                "             +1.0 * texture2D(u_Texture0, uv + vec2( d.x,  d.y))\n" +
                "             ) / 4.0;\n" +
                "    vec4 v = (\n" +
                "             -1.0 * texture2D(u_Texture0, uv + vec2(-d.x, -d.y)) +\n" +
                "             -2.0 * texture2D(u_Texture0, uv + vec2( 0.0, -d.y)) +\n" +
                "             -1.0 * texture2D(u_Texture0, uv + vec2( d.x, -d.y)) +\n" +
                "             +1.0 * texture2D(u_Texture0, uv + vec2(-d.x,  d.y)) +\n" +
                "             +2.0 * texture2D(u_Texture0, uv + vec2( 0.0,  d.y)) +\n" +
                "             +1.0 * texture2D(u_Texture0, uv + vec2( d.x,  d.y))\n" +
                "             ) / 4.0;\n" +
                "    gl_FragColor = vec4(vec3(dot(u.xyz, u.xyz),\n" +
                "                             dot(v.xyz, v.xyz),\n" +
                "                             dot(u.xyz, v.xyz)), 1.0);\n" +
                "}\n";
    }
}
