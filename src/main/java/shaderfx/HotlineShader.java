package shaderfx;

/** The same effect as HotlineFilter, and the same input: setTouch sets both. */
public class HotlineShader extends shader.HotlineFilter {
}
