package shaderfx;

/** The same effect as InterferenceFilter, and the same input: setTouch sets both. */
public class InterferenceShader extends shader.InterferenceFilter {
}
