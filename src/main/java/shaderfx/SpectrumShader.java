package shaderfx;

/** The same effect as SpectrumFilter, and the same input: setTouch sets both. */
public class SpectrumShader extends shader.SpectrumFilter {
}
