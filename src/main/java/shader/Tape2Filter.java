package shader;

/** A worn tape: bleeding colours, wobbling rows, grain and tracking noise along one edge. */
public class Tape2Filter extends ShaderFilter {
    public Tape2Filter() {
        super(new float[2], 0f, "vec2 p = vec2(uv.x + sin(uv.y * 50.0 + time * 10.0) * 0.002, uv.y);\n"
                + "vec3 c = vec3(tex(p + vec2(0.004, 0.0)).r, tex(p).g, tex(p - vec2(0.004, 0.0)).b);\n"
                + "float noise = step(0.9, uv.y) * rnd(vec2(floor(uv.y * size.y), time)) * 0.5;\n"
                + "gl_FragColor = vec4(c * (0.9 + 0.1 * rnd(uv * time)) + noise, 1.0);");
    }
}
