package shaderfx;

/** The same effect as BeamFilter, and the same input: setSliderValue sets both. */
public class RedBeamShader extends app.shader.BeamFilter {

    public RedBeamShader(float defaultStart) {
        super(defaultStart);
    }
}
