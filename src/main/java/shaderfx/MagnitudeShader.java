package shaderfx;

/** The same effect as MagnitudeFilter, and the same input: setTouch sets both. */
public class MagnitudeShader extends shader.MagnitudeFilter {
}
