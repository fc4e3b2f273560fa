package shaderfx;

/** The same effect as RippleFilter, and the same input: setTouch sets both. */
public class RippleShader extends shader.RippleFilter {
}
