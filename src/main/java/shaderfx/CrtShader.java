package shaderfx;

/** The same effect as CrtFilter, and the same input: setTouch sets both. */
public class CrtShader extends shader.CrtFilter {
}
