package shaderfx;

/** The same effect as ClonesFilter, and the same input: setTouch sets both. */
public class ClonesShader extends shader.ClonesFilter {
}
