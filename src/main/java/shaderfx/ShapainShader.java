package shaderfx;

/** The same effect as ShapainFilter, and the same input: setTouch sets both. */
public class ShapainShader extends shader.ShapainFilter {
}
