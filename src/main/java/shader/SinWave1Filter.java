package shader;

/** Columns waved up and down by a sine; the slider sets the amplitude. */
public class SinWave1Filter extends ShaderFilter {
    static final float[] SLIDER = {Float.NaN};

    public static void setSliderValue(float value) {
        SLIDER[0] = value;
    }

    public SinWave1Filter() {
        super(SLIDER, 0.01f, "gl_FragColor = tex(vec2(uv.x, uv.y + sin(uv.x * 20.0 + time * 3.0) * 0.05 * t.x));");
    }
}
