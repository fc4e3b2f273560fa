package shader;

/** Red and blue spread outward from the centre; the slider sets the spread. */
public class Chroma2Filter extends ShaderFilter {
    static final float[] SLIDER = {Float.NaN};

    public static void setSliderValue(float value) {
        SLIDER[0] = value;
    }

    public Chroma2Filter() {
        super(SLIDER, 0.01f, "vec2 o = (uv - 0.5) * 0.08 * t.x;\n"
                + "gl_FragColor = vec4(tex(uv + o).r, tex(uv).g, tex(uv - o).b, 1.0);");
    }
}
