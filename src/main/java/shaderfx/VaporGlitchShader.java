package shaderfx;

/** The same effect as VaporGlitchFilter, and the same input: setTouch sets both. */
public class VaporGlitchShader extends shader.VaporGlitchFilter {
}
