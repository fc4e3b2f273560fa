package shaderfx;

/** The same effect as VhsPauseFilter, and the same input: setTouch sets both. */
public class VhsPauseShader extends shader.VhsPauseFilter {
}
