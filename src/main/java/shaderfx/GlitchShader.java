package shaderfx;

/** The same effect as BasicGlitchFilter, and the same input: setTouch sets both. */
public class GlitchShader extends shader.BasicGlitchFilter {
}
