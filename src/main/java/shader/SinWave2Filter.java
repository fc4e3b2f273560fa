package shader;

/** The frame waved both ways by sines; the slider sets the amplitude. */
public class SinWave2Filter extends ShaderFilter {
    static final float[] SLIDER = {Float.NaN};

    public static void setSliderValue(float value) {
        SLIDER[0] = value;
    }

    public SinWave2Filter() {
        super(SLIDER, 0.01f, "gl_FragColor = tex(uv + sin(uv.yx * 20.0 + time * 3.0) * 0.04 * t.x);");
    }
}
